/*
 * Holds deep-link parameters that Gson fills from a JSON object, with each field matched to the
 * key named in its SerializedName annotation. Every setter is private, so values come only from
 * deserialization. Only domainCode, eventCode, application and isClickedBranchLink can be read
 * from outside. Keys that are missing from the JSON leave the field at its initial value, which is
 * null, or false for the two Boolean flags that have defaults.
 */
package biz.i20.campuzcore.util.deeplink

import com.google.gson.annotations.SerializedName

class DeepLinkData {
    @SerializedName("domainCode")
    var domainCode: String? = null
        private set

    @SerializedName("eventCode")
    var eventCode: String? = null
        private set

    /**
     * The backslash escapes Kotlin's template sign, so the JSON key starts with a literal dollar
     * sign.
     */
    @SerializedName("\$deeplink_path")
    private var deeplinkPath: String? = null

    @SerializedName("~creation_source")
    private var creationSource: Int? = null

    @SerializedName("+referrer")
    private var referrer: String? = null

    @SerializedName("+click_timestamp")
    private var clickTimestamp: Long? = null

    @SerializedName("\$desktop_deeplink_path")
    private var desktopDeeplinkPath: String? = null

    @SerializedName("qr_prefix")
    private var qrPrefix: String? = null

    @SerializedName("+match_guaranteed")
    private var matchGuaranteed: Boolean? = null

    @SerializedName("application")
    var application: String? = null
        private set

    @SerializedName("~marketing")
    private var marketing: Boolean? = null

    @SerializedName("+clicked_branch_link")
    public var isClickedBranchLink = false
        private set

    @SerializedName("\$one_time_use")
    private var oneTimeUse: Boolean? = null

    @SerializedName("~id")
    private var id: String? = null

    @SerializedName("+is_first_session")
    private var isFirstSession = false

    @SerializedName("~referring_link")
    private var referringLink: String? = null

    @SerializedName("+non_branch_link")
    private var nonBranchLink: String? = null

    @SerializedName("\$always_deeplink")
    private var alwaysDeeplink: Boolean? = null
}
