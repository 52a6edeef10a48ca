/*
 * Groups the composer's views so PostComposer.bind can take them as one object. Building an
 * instance also adds a divider decoration to the attachments list, once per instance.
 */
package biz.i20.campuzcore.post.compose

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.widget.DividerDecoration

class ComposerViews(
        val action: ImageView, val addImage: ImageView, val input: EditText,
        val attachments: RecyclerView,
        val attachmentDivider: View,
        val list: RecyclerView,
        val editPostInfo: View,
        val editPostInfoCancel: View,
        val editPostInfoEditSelection: TextView,
        val editPostInfoPostAttach: ImageView,
        val editPostLabel: TextView
) {
    init {
        val context = attachments.context
        attachments.addItemDecoration(DividerDecoration(context, 0).apply {
            // The !! throws during construction if the divider drawable cannot be resolved.
            setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_4dp)!!)
        })
    }
}
