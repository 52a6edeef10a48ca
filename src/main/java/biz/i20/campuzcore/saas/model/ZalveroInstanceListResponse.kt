/*
 * Gson wrapper for the instance-list endpoint. Response supplies the success flag and the error,
 * and data holds the raw records that SaasRemoteDataSource unwraps and converts.
 */
package biz.i20.campuzcore.saas.model

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

class ZalveroInstanceListResponse : Response() {

    /**
     * lateinit: reading before Gson sets it throws UninitializedPropertyAccessException, and
     * unwrapResponse reads it only after isSuccessful.
     */
    @SerializedName("data")
    lateinit var data: List<ZalveroInstanceInfoServer>
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZalveroInstanceListResponse) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Reads data, so hashing an unparsed instance throws.
        return data.hashCode()
    }

    override fun toString(): String {
        return "ZalveroInstanceResponse(data=$data)"
    }
}
