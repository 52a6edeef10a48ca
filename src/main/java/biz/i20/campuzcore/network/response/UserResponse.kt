/*
 * Gson model for a user reply. Its "data" object carries id, firstName, email, phone and
 * uniqueNumber; the strings stay null and the numbers stay 0 when missing.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

class UserResponse : BaseResponse() {

    @SerializedName("data")
    val data: User? = null

    class User {

        @SerializedName("id")
        val id: Int = 0
        @SerializedName("firstName")
        val firstName: String? = null
        @SerializedName("email")
        val email: String? = null
        @SerializedName("phone")
        val phone: String? = null
        @SerializedName("uniqueNumber")
        val uniqueNumber: Int = 0

    }

}
