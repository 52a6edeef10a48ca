package biz.i20.campuzcore.app.api.model.asset

import android.util.Base64
import biz.i20.campuzcore.asset.upload.AssetQueue
import biz.i20.data.database.`object`.wrapper.media.MediaItem.MediaType as AssetType
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * A new asset: its file Base64 encoded, under the entity type of its kind (see AssetQueue.getEntityType).
 */
open class AssetRequest(
    @SerializedName("name")
    val name: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("data")
    val data: String? = null
) {
    companion object {
        fun create(file: File, assetType: AssetType): AssetRequest = AssetRequest(
            file.name,
            AssetQueue.getEntityType(assetType),
            Base64.encodeToString(file.readBytes(), Base64.DEFAULT)
        )
    }
}
