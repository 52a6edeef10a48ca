/*
 * A tab page that names its playlist by sub-url.
 */
package biz.i20.campuzcore.fireto.events

open class PlaylistUrlPage(
        val playlistUrl: String,
        title: String
) : FirePage(title)
