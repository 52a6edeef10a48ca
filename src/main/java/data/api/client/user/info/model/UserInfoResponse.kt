package data.api.client.user.info.model

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The user info the update check compares between starts: the user's access items and the
 * programs paid for and open to the user.
 */
class UserInfoResponse(
    @SerializedName("data")
    val data: UserInfo = UserInfo(),
) : Response() {

    class UserInfo(
        @SerializedName("items")
        val items: List<UpdateItem> = emptyList(),
        @SerializedName("programPaid")
        val programPaid: List<Int> = emptyList(),
        @SerializedName("programAccess")
        val programAccess: List<Int> = emptyList(),
    ) {
        val itemKeys: List<String>
            get() = items.map { it.key }
    }
}
