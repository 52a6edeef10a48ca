package biz.i20.campuzcore.domain.attach.menu.update

import com.google.gson.annotations.SerializedName

/**
 * The app update the instance settings announce: [UpdateData.version] is the version code to
 * update to.
 */
class UpdateInfo(
    @SerializedName("updateData")
    val updateData: UpdateData? = null,
) {
    class UpdateData(
        @SerializedName("version")
        val version: Int = 0,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("buttonText")
        val buttonText: String? = null,
        @SerializedName("url")
        val url: String = "",
    )
}
