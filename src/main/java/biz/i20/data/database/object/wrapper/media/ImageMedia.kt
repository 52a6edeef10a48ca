/*
 * Wraps an image entity with its pixel size and image URL, and can build an image from a bare URL.
 */
package biz.i20.data.database.`object`.wrapper.media

import biz.i20.data.database.entity.EntityNode as EntityObject

/*
   ImageMedia:
   - "image"
 */
class ImageMedia(entity: EntityObject) : MediaItem<ImageMedia>(entity, ::ImageMedia) {
    // properties
    val width by lazy { entity.getInt("width") }
    val height by lazy { entity.getInt("height") }

    // urls
    val imageUrl by lazy { entity.getString("imageUrl") }

    companion object {
        /**
         * Builds a detached entity holding only the two URL keys, both set to url, so previewUrl
         * matches imageUrl while width, height and the other fields stay unset.
         */
        fun fromUrl(url: String): ImageMedia {
            val entity = EntityObject().apply {
                setValue("imageUrl", url)
                setValue("previewUrl", url)
            }
            return ImageMedia(entity)
        }
    }
}
