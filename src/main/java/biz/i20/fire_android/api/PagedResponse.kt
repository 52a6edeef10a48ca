/*
 * A Gson-mapped page holder with a total count and an item list, defaulting to zero and an empty
 * list, that extends ErrorResponse.
 */
package biz.i20.fire_android.api

import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName

open class PagedResponse<T>(
    @SerializedName("count") private val count: Int = 0,
    @SerializedName("data") private val data: List<T> = ArrayList<T>()
) : ErrorResponse() {

    fun getCount(): Int {
        return count
    }

    fun getData(): List<T> {
        return data
    }

}
