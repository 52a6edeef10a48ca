package biz.i20.campuzcore.modules.api.attach.menu

import android.content.Context
import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The server's list of active banners.
 */
class BannerListResponse(
    @SerializedName("data")
    private var banners: List<Banner> = emptyList()
) : Response() {

    fun getBanners(): List<Banner> = banners

    fun setBanners(banners: List<Banner>) {
        this.banners = banners
    }

    /**
     * One banner. [accessType] limits who sees it: "access" needs access to the program
     * [accessId], "paid" needs it paid, "access_only" needs access without payment, and an empty
     * type shows it to everyone.
     */
    class Banner(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("key") private val key: String = "",
        @SerializedName("imageUrl") val imageUrl: String = "",
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("buttonUrl") val buttonUrl: String? = null,
        @SerializedName("isApiAction") val isApiAction: Boolean = false,
        @SerializedName("accessId") private val accessId: Int = 0,
        @SerializedName("accessType") private val accessType: String? = null,
        @SerializedName("order") private val order: Int = 0,
    ) {
        fun getKey(): String = key

        fun getAccessId(): Int = accessId

        fun getAccessType(): String = accessType ?: ""

        fun getOrder(): Int = order

        override fun equals(other: Any?): Boolean = other is Banner && other.id == id && other.key == key

        override fun hashCode(): Int = 31 * id + key.hashCode()

        companion object {
            /**
             * The banner shown when the user may see none: the bundled default banner drawable.
             */
            fun createDefault(ctx: Context): Banner =
                Banner(imageUrl = "android.resource://${ctx.packageName}/drawable/defaultbanner")
        }
    }
}
