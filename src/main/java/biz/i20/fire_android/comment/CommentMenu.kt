/*
 * Popup menu for a comment that inflates the act_comment menu and sends a tap on the edit item to
 * onEditClick; any other item returns false to mark it unhandled.
 */
package biz.i20.fire_android.comment

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import biz.i20.fire_android.R

class CommentMenu(
    context: Context,
    anchor: View,
    private val onEditClick: () -> Unit
) : PopupMenu(context, anchor) {
    init {
        menuInflater.inflate(R.menu.act_comment, menu)
        setOnMenuItemClickListener { handleMenuItem(it) }
    }


    private fun handleMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_act_edit -> {
                onEditClick()
                true
            }
            else -> false
        }
    }

}
