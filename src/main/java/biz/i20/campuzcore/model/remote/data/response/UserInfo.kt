package biz.i20.campuzcore.model.remote.data.response

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user of the broadcast module: its platform client and profile.
 */
class UserInfo(
    @SerializedName("platform_client") val platformClient: Ref? = null,
    @SerializedName("profile") val profile: Ref? = null
) {
    class Ref(@SerializedName("id") val id: Int)
}
