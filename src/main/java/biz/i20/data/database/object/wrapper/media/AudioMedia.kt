/*
 * Wraps an audio entity, adding lazily read audio URL and file fields to the shared media fields.
 */
package biz.i20.data.database.`object`.wrapper.media

import biz.i20.data.database.entity.EntityNode as EntityObject

/*
   AudioMedia:
   - "audio"
 */
class AudioMedia(entity: EntityObject) : MediaItem<AudioMedia>(entity, ::AudioMedia) {
    // properties
    val audioUrl by lazy { entity.getString("audioUrl") }
    val audioFile by lazy { entity.getString("audioFile") }


    /**
     * Replaces the base type:id text with just the name, so a missing name prints as null.
     */
    override fun toString() = name.toString()
}
