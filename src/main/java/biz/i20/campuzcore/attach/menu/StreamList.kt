/*
 * Holds a response's stream list; equality compares only the stream lists, so instances with equal
 * streams are equal.
 */
package biz.i20.campuzcore.attach.menu

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * Stream list.
 */

class StreamList(
    @SerializedName("streams")
    val streams : List<Stream> = ArrayList()
) : Response() {



    override fun equals(other: Any?): Boolean {
        if(other is StreamList) {
            return streams == other.streams;
        }
        return false;
    }



}
