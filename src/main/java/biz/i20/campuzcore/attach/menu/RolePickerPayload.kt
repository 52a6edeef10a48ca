package biz.i20.campuzcore.attach.menu

import com.google.gson.annotations.SerializedName

/**
 * Who may perform an operation, as sent to the server: roles (or all of them), users and groups.
 */
data class RolePickerPayload(
        @SerializedName("operation") val operation: String,
        @SerializedName("roles") val roles: List<Int>,
        @SerializedName("users") val users: List<Int>,
        @SerializedName("groups") val groups: List<Int>,
        @SerializedName("allRoles") val allRoles: Boolean
)
