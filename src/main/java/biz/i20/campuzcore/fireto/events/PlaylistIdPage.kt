/*
 * A tab page that names its playlist by numeric id.
 */
package biz.i20.campuzcore.fireto.events

open class PlaylistIdPage(
        val playlistId: Int,
        title: String
) : FirePage(title)
