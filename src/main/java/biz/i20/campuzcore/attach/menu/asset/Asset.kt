package biz.i20.campuzcore.attach.menu.asset

import android.util.Base64
import app.api.model.Attachment
import biz.i20.campuzcore.app.api.model.asset.AssetRequest
import biz.i20.campuzcore.asset.upload.AssetQueue
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.media.MediaItem.MediaType as AssetType
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * An asset request that also sends the asset's relationships.
 */
class Asset(
    name: String?,
    data: String? = null,
    assetType: AssetType,
    @SerializedName("relationships") val assets: List<Attachment> = emptyList()
) : AssetRequest(name.orEmpty(), AssetQueue.getEntityType(assetType), data) {

    companion object {
        /**
         * A new image from the file, related to the given entity (the gallery it is added to).
         */
        fun fromFile(file: File, related: EntityNode): Asset = Asset(
            file.name,
            Base64.encodeToString(file.readBytes(), Base64.DEFAULT),
            AssetType.IMAGE,
            listOf(Attachment(related.type.orEmpty(), related.type.orEmpty(), mutableListOf(related.id)))
        )
    }
}
