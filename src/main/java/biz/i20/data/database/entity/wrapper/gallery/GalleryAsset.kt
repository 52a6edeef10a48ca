package biz.i20.data.database.entity.wrapper.gallery

import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.media.MediaItem

/*
   GalleryAsset:
   - "assetGallery"
   + title: String
   + imageUrl, imagePreviewUrl: String? (cover)
   + sortMode: "date" | "manual" [Default: manual]
   - image: [], video: []
 */
class GalleryAsset(entity: EntityObject) : MediaItem<GalleryAsset>(entity, ::GalleryAsset) {

    enum class SortMode(val value: String) {
        DATE("date"), MANUAL("manual");

        companion object {
            /**
             * A missing or unknown value keeps the gallery's own order.
             */
            fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: MANUAL
        }
    }

    val title: String? by lazy { entity.getString("title") }
    val imageUrl: String? by lazy { entity.getString("imageUrl") }
    val imagePreviewUrl: String? by lazy { entity.getString("imagePreviewUrl") }
    val sortMode: SortMode by lazy { SortMode.fromValue(entity.getStringOrNull("sortMode")) }

    /**
     * The gallery's id on the server; 0 while it exists only on the device.
     */
    val assetId: Int get() = id

    /**
     * The images and videos the gallery holds, in relation order.
     */
    val mediaItems: List<MediaItem<*>> by lazy {
        entity.relatedOfTypes(*MediaItem.MediaType.IMAGE.types, *MediaItem.MediaType.VIDEO.types)
            .mapNotNull { MediaItem.create(it) }
    }
}
