/*
 * Builds a removable chip row. The factory inflates the item layout and finds the name text and
 * close button, and bind copies a view model's title into the text. Taps on the close button call
 * onCancelClick, which the owner assigns after creating the holder.
 */
package biz.i20.campuzcore.program.pickeritem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory

class ProgramPickItemView(
    root: View,
    private val titleView: TextView,
    private val cancelBtn: View,
) : AlertViewHolder(root) {

    /**
     * Empty by default, so a close button that nothing has wired does nothing.
     */
    var onCancelClick: () -> Unit = {}

    init {
        cancelBtn.setOnClickListener { onCancelClick() }
    }

    fun bind(vm: ProgramPickItemVm) {
        titleView.text = vm.title
    }

    companion object Factory : ViewHolderFactory<ProgramPickItemView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(LayoutIds.item_program_picker, group, false)
        }

        override fun createHolder(v: View): ProgramPickItemView {
            return ProgramPickItemView(
                root = v,
                titleView = v.findViewById(ViewIds.name),
                cancelBtn = v.findViewById<ImageView>(ViewIds.close_btn),
            )
        }
    }
}
