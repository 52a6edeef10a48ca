/*
 * Hosts the picked-program rows and the add button. setPlaces rebuilds the list from scratch,
 * creating one ProgramPickItemView per view model and wiring each close button to report that
 * model's id through onPlaceSelectListener. The add button is shown only while the list is empty,
 * and it forwards taps to onAddClick.
 */
package biz.i20.campuzcore.program.pickeritem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import ui.viewext.addViews
import app.ui.base.ViewHolderFactory

class ProgramPickerView(
    root: View,
    val placesList: ViewGroup,
    private val addBtn: View,
) : AlertViewHolder(root) {

    var onPlaceSelectListener: (Int) -> Unit = {}
    var onAddClick: () -> Unit = {}

    init {
        addBtn.setOnClickListener { onAddClick() }
    }

    private fun onPlaceClick(i: Int) {
        onPlaceSelectListener(i)
    }

    fun setPlaces(vms: List<ProgramPickItemVm>) {
        // Clearing first makes each call a full replacement, so repeated calls never stack
        // duplicate rows.
        placesList.removeAllViews()

        val context = this.context
        // Each close handler captures its own vm.id, so a row built for id 7 reports 7 when
        // closed.
        val placeViews = vms.map { vm ->
            ProgramPickItemView.create(context, placesList)
                .also { it.bind(vm) }
                .also { it.onCancelClick = { onPlaceClick(vm.id) } }
                .itemView
        }
        placesList.addViews(placeViews)

        // With one row, such as a single selected program, the add button is hidden. With none, it
        // is shown again.
        addBtn.isVisible = vms.isEmpty()
    }

    companion object Factory : ViewHolderFactory<ProgramPickerView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(LayoutIds.partial_program_picker, group, false)
        }

        override fun createHolder(v: View): ProgramPickerView {
            return ProgramPickerView(
                root = v,
                placesList = v.findViewById<LinearLayout>(ViewIds.places),
                addBtn = v.findViewById<TextView>(ViewIds.add)
            )
        }
    }
}
