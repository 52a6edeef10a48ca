/*
 * Display data for one comment row, plus an observable expanded flag starting false that the row
 * toggles.
 */
package biz.i20.fire_android.ui.comment.list.item

import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.fire_android.emoji.UserComment

class CommentState(
    val userComment: UserComment,
    val editable: Boolean,
    val color: Int,
    val collapsed: Boolean,
    val highlighted: Boolean,
) {
    val expanded = ObservableFlag(false)
}
