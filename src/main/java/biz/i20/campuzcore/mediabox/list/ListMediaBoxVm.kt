/*
 * Turns a MediaBox into the plain values one list row shows: a streaming flag, its title, a
 * description formatted from the box id, and whether a target id exists, which makes the arrow
 * visible.
 */
package biz.i20.campuzcore.mediabox.list

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.stream.MediaBox

data class ListMediaBoxVm(
    val isStreaming: Boolean,
    val title: String,
    val description: String,
    val arrowVisible: Boolean ) {
    companion object {
        fun create(m: MediaBox, ctx: Context): ListMediaBoxVm {
            return ListMediaBoxVm(
                isStreaming = m.status == MediaBox.Status.STREAMING,
                title = m.title,
                description = ctx.getString(R.string.item_fire_media_box, m.id),
                arrowVisible = m.targetActId != null
            )
        }

    }
}
