package biz.i20.campuzcore.util.deeplink

import com.google.gson.annotations.SerializedName

/**
 * The referring params of a Branch.IO session that the app reads: whether a link was clicked and
 * the event and domain codes the link carries.
 */
class BranchIoReferringParams(
    @SerializedName("+clicked_branch_link")
    val clickedBranchLink: Boolean = false,
    @SerializedName("eventCode")
    val eventCode: String? = null,
    @SerializedName("application")
    val application: String? = null,
    @SerializedName("domainCode")
    val domainCode: String? = null,
)
