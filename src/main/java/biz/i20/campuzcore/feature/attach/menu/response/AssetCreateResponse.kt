/*
 * Gson reads the answer to storing an asset; the new asset's id sits under data.id.
 */
package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * The asset the server stored.
 */
class AssetCreateResponse(@SerializedName("data") val data: Asset) : Response() {
    class Asset(@SerializedName("id") val id: Int)
}
