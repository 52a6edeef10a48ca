/*
 * Gson wrapper for a single-instance lookup; data holds the raw server record once it is parsed.
 */
package biz.i20.campuzcore.saas.model

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

class ZalveroInstanceResponse : Response() {

    @SerializedName("data")
    lateinit var data: ZalveroInstanceInfoServer
        private set
}
