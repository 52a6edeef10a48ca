/*
 * Lists picked place rows next to an add button and reports taps through two replaceable
 * callbacks: onAddAction for the add button, and onRemoveListener, with a place id, for a row's
 * cancel button. The companion factory inflates the layout and finds the list container and the
 * button.
 */
package biz.i20.campuzcore.ui.placepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory
import ui.viewext.addViews

class PlacePickerView(
    root: View,
    val placesList: ViewGroup,
    private val addButton: View
) : AlertViewHolder(root) {
    var onAddAction: () -> Unit = { }
    var onRemoveListener: (Int) -> Unit = {}

    private fun notifyPlaceRemoved(placeId: Int) {
        onRemoveListener.invoke(placeId)
    }

    init {
        addButton.setOnClickListener { onAddAction() }
    }

    companion object : ViewHolderFactory<PlacePickerView>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(LayoutIds.partial_place_picker, parent, false)
        }

        override fun createHolder(v: View): PlacePickerView {
            return PlacePickerView(
                v,
                v.findViewById(ViewIds.places),
                v.findViewById(ViewIds.add)
            )
        }
    }

    /**
     * Rebuilds the list from scratch on each call: old rows are removed and one new row is made
     * per item, with its cancel action bound to that item's id. For example, showAddButton true
     * with two items hides the button, while zero items, or the flag set to false, leaves it
     * visible.
     */
    fun showPlaces(vms: List<PlacePickItemVm>, showAddButton: Boolean) {
        placesList.removeAllViews()
        val ctx = context
        placesList.addViews(vms.map { vm ->
            val holder = PlacePickItemViewHolder.createAndBind(ctx, placesList).apply {
                bind(vm)
                onCancelAction = { notifyPlaceRemoved(vm.id) }
            }
            holder.getRootView()
        })

        // The add button is hidden while the flag is set and places are already shown
        addButton.visibility = if (showAddButton && !vms.isEmpty()) View.GONE else View.VISIBLE
    }
}
