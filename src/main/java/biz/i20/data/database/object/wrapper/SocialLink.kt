/*
 * One social link as Gson deserializes it, each property and enum constant bound to the JSON name
 * in its SerializedName annotation.
 */
package biz.i20.data.database.`object`.wrapper

import com.google.gson.annotations.SerializedName

data class SocialLink(
    @SerializedName("link") val link: String,
    @SerializedName("linkView") val linkView: String,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: LinkType?
) {
    /**
     * Gson maps each JSON value to the constant with the matching annotated name, so "vk" becomes
     * VKONTAKTE; an unknown value leaves type null.
     */
    enum class LinkType {
        @SerializedName("telegram")
        TELEGRAM,

        @SerializedName("whatsapp")
        WHATSAPP,

        @SerializedName("facebook")
        FACEBOOK,

        @SerializedName("vk")
        VKONTAKTE,

        @SerializedName("youtube")
        YOUTUBE,

        @SerializedName("instagram")
        INSTAGRAM,

        @SerializedName("ok")
        ODNOKLASSNIKI,

        @SerializedName("zen")
        YANDEX_ZEN
    }
}
