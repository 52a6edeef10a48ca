package biz.i20.data.ng.model.server

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName
import data.api.client.user.info.model.UpdateItem
import domain.api.base.core.model.user.UserEducation

/**
 * The server's answer with the signed-in user's profile.
 */
class UserInfoResponse(
    @SerializedName("data") val data: UserInfo = UserInfo(),
) : Response() {

    /**
     * The user's profile as the server sends it and as it is kept between starts.
     */
    data class UserInfo(
        @SerializedName("name") val name: String? = null,
        @SerializedName("surName") val surName: String? = null,
        @SerializedName("id") val id: Int = 0,
        @SerializedName("patronymic") val patronymic: String? = null,
        @SerializedName("oldSurName") val oldSurName: String? = null,
        @SerializedName("fullName") val fullName: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("city") val city: String? = null,
        @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
        @SerializedName("info") val info: String? = null,
        @SerializedName("company") val company: String? = null,
        @SerializedName("profession") val profession: String? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("oldAvatar") val oldAvatar: String? = null,
        @SerializedName("myUniqueNumber") val myUniqueNumber: Int? = null,
        @SerializedName("path") val path: String = "",
        @SerializedName("access") val access: Access = Access(),
        @SerializedName("roles") val roles: List<Int> = emptyList(),
        @SerializedName("groups") val groups: List<UserGroup> = emptyList(),
        @SerializedName("educations") val educations: List<UserEducation> = emptyList(),
        // The ids of the paid programmes and of those the user may enter (banners, synopses and the
        // update check read them).
        @SerializedName("payedPrograms") val payedPrograms: List<Int> = emptyList(),
        @SerializedName("accessPrograms") val accessPrograms: List<Int> = emptyList(),
        // The programmes the user belongs to, with the roles held in each (lists keep to their content).
        @SerializedName("programRoles") val programRoles: List<UserProgramRole> = emptyList(),
        @SerializedName("items") val items: List<UpdateItem> = emptyList(),
    ) {
        /** The keys of [items], one per item. */
        val itemKeys: List<String>
            get() = items.map { it.key }
    }

    class UserGroup(@SerializedName("id") val id: Int = 0)

    /**
     * The course and video programmes the user has access to, by id.
     */
    class Access(
        @SerializedName("courseIds") val courseIds: List<Int> = emptyList(),
        @SerializedName("videoIds") val videoIds: List<Int> = emptyList(),
    )
}
