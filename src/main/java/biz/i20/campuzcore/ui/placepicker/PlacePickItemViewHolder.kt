/*
 * Shows one picked place as a row with its title and a cancel button. The companion factory
 * inflates the row layout and wraps it in a holder, and taps on the cancel button call
 * onCancelAction.
 */
package biz.i20.campuzcore.ui.placepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory

class PlacePickItemViewHolder(
    root: View,
    private val titleView: TextView,
    private val cancelButton: View
): AlertViewHolder(root) {
    var onCancelAction: () -> Unit = {  }
    companion object: ViewHolderFactory<PlacePickItemViewHolder>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(LayoutIds.item_place_picker, parent, false)
        }

        override fun createHolder(v: View): PlacePickItemViewHolder {
            return PlacePickItemViewHolder(
                v,
                v.findViewById(ViewIds.name),
                v.findViewById(ViewIds.close_btn)
            )
        }

    }

    init {
        // The listener reads onCancelAction on each tap, so the action the list view sets after
        // creation is the one that runs.
        cancelButton.setOnClickListener { onCancelAction() }
    }

    /**
     * Only the title is shown here; the caller keeps the id and captures it in the cancel action.
     */
    fun bind(vm: PlacePickItemVm) {
        titleView.text = vm.title
    }
}
