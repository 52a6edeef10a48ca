package app.core.shared.data.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * A user as the server names it inside other records.
 */
class UserInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
)
