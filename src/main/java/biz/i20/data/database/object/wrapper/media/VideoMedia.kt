/*
 * Wraps a video entity, adding lazily read URL, file and video type fields.
 */
package biz.i20.data.database.`object`.wrapper.media

import biz.i20.data.database.entity.EntityNode as EntityObject

/*
   VideoMedia:
   - "video"
 */
class VideoMedia(entity: EntityObject) : MediaItem<VideoMedia>(entity, ::VideoMedia) {
    // properties
    val videoUrl by lazy { entity.getString("videoUrl") }
    val videoFile by lazy { entity.getString("videoFile") }
    val videoType by lazy { entity.getString("videoType") }


    /**
     * Prints only the name instead of the base type:id form; a null name prints as null.
     */
    override fun toString() = name.toString()
}
