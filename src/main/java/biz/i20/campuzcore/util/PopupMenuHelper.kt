/*
 * Shows the list-item popup menu anchored to a view. It hides Share when the synopsis has no
 * non-blank summary title, and passes Share and Delete taps to the caller's callbacks.
 */
package biz.i20.campuzcore.util

import android.view.View
import androidx.appcompat.widget.PopupMenu
import biz.i20.campuzcore.R
import biz.i20.campuzcore.model.content.Synopsis

object PopupMenuHelper {
    fun showPopupMenu(v: View, synopsis: Synopsis, onShareClick: () -> Unit, onDeleteClick: () -> Unit) {
        v.run {
            val popup = PopupMenu(context, this)
            popup.inflate(R.menu.fragment_list_item)
            popup.menu.findItem(R.id.share).apply {
                isVisible = !(synopsis.getSummary()?.title ?: "").isBlank()
            }
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.share -> {
                        onShareClick()
                    }
                    R.id.delete -> {
                        onDeleteClick()
                    }
                }
                // Returning false tells PopupMenu that the click was not consumed.
                false
            }
            popup.show()
        }
    }
}
