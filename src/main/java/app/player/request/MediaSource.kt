package app.player.request

/**
 * Base media source holding the media file extension.
 */
open class MediaSource(val extension: String)
