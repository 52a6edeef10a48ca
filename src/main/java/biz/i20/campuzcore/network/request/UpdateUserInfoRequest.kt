/*
 * Wraps the changed profile fields under a "user" key for a profile update request.
 */
package biz.i20.campuzcore.network.request

import biz.i20.data.ng.model.server.UserModule
import com.google.gson.annotations.SerializedName

/**
 * The body of a profile update.
 */
class UpdateUserInfoRequest(@SerializedName("user") val user: UserData) {

    /**
     * Every field defaults to null, so a caller names only the fields it changes; whether nulls
     * reach the JSON depends on the Gson set-up writing the body. educations and socialLinks take
     * any objects, so their JSON shape is set by what the caller puts in.
     */
    data class UserData(
        @SerializedName("about") val about: String? = null,
        @SerializedName("nickname") val nickname: String? = null,
        @SerializedName("firstName") val firstName: String? = null,
        @SerializedName("lastName") val lastName: String? = null,
        @SerializedName("middleName") val middleName: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("city") val city: String? = null,
        @SerializedName("position") val position: String? = null,
        @SerializedName("company") val company: String? = null,
        @SerializedName("birthDate") val birthDate: String? = null,
        @SerializedName("educations") val educations: List<Any>? = null,
        @SerializedName("socialLinks") val socialLinks: List<Any>? = null,
        @SerializedName("modules") val modules: List<UserModule>? = null,
    )
}
