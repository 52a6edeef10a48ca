/*
 * Binds and shows or hides the date and photos text views shared by the note cards. A null view
 * model passes null to both views, and setVisible switches the pair together.
 */
package biz.i20.campuzcore.note.cards

import android.view.View
import android.widget.TextView
import app.view.setTextOrInvisible

class DateAndPhotosBinder(private val dateView: TextView, private val photosView: TextView) {

    fun bind(vm: DateAndPhotosVm?) {
        dateView.text = vm?.run { TODO() }
        photosView.setTextOrInvisible(vm?.run { TODO() })
    }

    /**
     * Hiding uses GONE, not INVISIBLE, so hidden views take no layout space; both views always get
     * the same visibility.
     */
    fun setVisible(visible: Boolean) = listOf(dateView, photosView).forEach {
        it.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
