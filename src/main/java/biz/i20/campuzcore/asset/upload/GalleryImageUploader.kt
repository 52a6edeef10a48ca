/*
 * Uploads an image file through the inherited queue and then attaches the returned image id to a
 * gallery. uploadFile chains the base upload into linkImageAfterUpload, which waits for the
 * gallery update to complete before emitting the same id again. The update sends an Asset of type
 * GALLERY that carries the gallery's relationships, converted to attachments, plus the new id.
 */
package biz.i20.campuzcore.asset.upload

import app.api.model.Attachment
import biz.i20.campuzcore.attach.menu.asset.Asset
import biz.i20.data.database.`object`.wrapper.media.MediaItem.MediaType as AssetType
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

class GalleryImageUploader(private val gallery: GalleryAsset) : AssetQueue<ImageMedia>(
    AssetType.IMAGE, ::ImageMedia
) {
    override fun uploadFile(file: File): Single<Int> {
        return super.uploadFile(file)
            .flatMap { imageId -> linkImageAfterUpload(imageId) }
    }

    private fun linkImageAfterUpload(imageId: Int): Single<Int> {
        // If the gallery update fails, the error propagates and the image id is never emitted.
        return linkGalleryWithNewImage(imageId)
            .andThen(Single.just(imageId))
    }

    // Adds the image to the gallery's existing image attachment, or appends a new one if there is none
    private fun linkGalleryWithNewImage(imageId: Int): Completable {
        val galleryId = gallery.id
        val assets = gallery.entity.relationships.map {
            Attachment.toAttachment(it)
        }.toMutableList()

        val content = assets.firstOrNull {
            it.kind == "assetImage"
        }

        if (content == null) {
            assets.add(Attachment(
                "image", "image", mutableListOf(imageId)))
        } else {
            // The id is added to the found attachment's ids list, so it is already inside assets
            // when the Asset is built.
            content.ids.add(imageId)
        }

        val obj =
            Asset(gallery.name, assetType = AssetType.GALLERY, assets = assets)
        return apiManager.updateAsset(galleryId, obj)
    }

    /**
     * The request body for the base upload is built from the file together with the gallery's
     * entity.
     */
    override fun createRequest(file: File): Asset {
        return Asset.fromFile(file, gallery.entity)
    }
}
