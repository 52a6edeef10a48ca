/*
 * Hooks FastAdapter clicks on the menu button of SynopsisWithPreviewItem rows. onBind picks out
 * the button when a holder is bound, and onClick opens a popup menu for the clicked item's
 * synopsis. One menu callback shares the synopsis link through the activity; the other reports the
 * synopsis uuid to the caller's delete listener.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.util.PopupMenuHelper
import biz.i20.campuzcore.util.ZalveroUtils2 as ShareUtils
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class SynopsisClickHandler(
    private val activity: AppCompatActivity,
    private val onDeleteClickListener: (String)->Unit
) : ClickEventHook<SynopsisWithPreviewItem>() {

    /**
     * FastAdapter attaches the click listener to the view returned here. Holders of any other
     * class get null, so their rows have no menu click.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        val holder =
            if (viewHolder is SynopsisWithPreviewViewHolder) {
                viewHolder
            } else {
                null
            }

        return holder?.let {
            it.binding.menuButton
        }
    }

    override fun onClick(
        view: View,
        position: Int,
        fastAdapter: FastAdapter<SynopsisWithPreviewItem>,
        item: SynopsisWithPreviewItem
    ) {
        // The item's model is the Synopsis the row was built from.
        val synopsis = item.model

        PopupMenuHelper.showPopupMenu(view, synopsis, {
            // A missing fragment summary or share URI is passed to the share helper as an empty
            // string instead of null.
            ShareUtils.shareText(activity, synopsis.fragmentSummary?.shareUri ?: "")
        }, {
            // Deletion itself is left to the caller, which receives only the synopsis uuid.
            onDeleteClickListener(synopsis.uuid)
        })
    }
}
