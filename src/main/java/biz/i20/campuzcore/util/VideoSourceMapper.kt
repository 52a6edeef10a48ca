/*
 * Builds a player UriSource from a video entity's "uri" and "extension_type" string fields, passed
 * through unchanged.
 */
package biz.i20.campuzcore.util

import app.player.request.UriSource
import biz.i20.data.database.entity.EntityNode

object VideoSourceMapper {
    fun toMediaSource(video: EntityNode): UriSource {
        val uri = video.getString("uri")
        val extension = video.getString("extension_type")
        return UriSource.create(uri, extension)
    }
}
