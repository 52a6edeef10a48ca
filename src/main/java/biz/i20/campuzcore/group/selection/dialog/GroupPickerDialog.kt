/*
 * A full-screen dialog that lets the user pick groups. The chosen ids travel in the arguments
 * bundle, and the callback is kept in a field. The view model is built lazily the first time
 * setupViews touches it, and its view is added to the bound container. Choosing a selection passes
 * the ids to the callback and then closes the dialog.
 */
package biz.i20.campuzcore.group.selection.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.SaasDialogWrapMatchBinding
import biz.i20.campuzcore.feature.picker.grouppicker.vm.GroupPickerVm
import biz.i20.fire_android.ui.base.BaseBindingDialog

class GroupPickerDialog : BaseBindingDialog<SaasDialogWrapMatchBinding>() {

    companion object {
        /**
         * The ids go into the arguments so computeVm can read them back under the same key.
         */
        fun newInstance(selectedIds: ArrayList<Int>, onSelectListener: (Set<Int>) -> Unit): GroupPickerDialog {
            return GroupPickerDialog().apply {
                val bndl = Bundle()
                bndl.putIntegerArrayList("EXTRA_SELECTED_IDS", selectedIds)
                arguments = bndl
                this.onSelectListener = onSelectListener
            }
        }
    }

    private val layoutResId = R.layout.saas_dialog_wrap_match

    private val vm: GroupPickerVm by lazy(::computeVm)

    private var onSelectListener: (Set<Int>) -> Unit = {}

    private fun computeVm(): GroupPickerVm {
        // If the arguments are missing or lack the key, the picker starts with nothing selected.
        val selectedUserIds = arguments?.getIntegerArrayList("EXTRA_SELECTED_IDS") ?: ArrayList()
        return GroupPickerVm(activity!!, this, selectedUserIds.toMutableSet(), ::onSelected)
    }

    /**
     * The listener runs before dismiss, so it receives the selection while the dialog is still
     * showing.
     */
    private fun onSelected(selectedIds: Set<Int>) {
        onSelectListener(selectedIds)
        dismiss()
    }


    /**
     * Builds a bare, title-less dialog whose window fills the screen and holds an empty full-size
     * container.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(STYLE_NORMAL, android.R.style.Theme)
        val ctx = activity!!
        val container = FrameLayout(ctx)
        container.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        return Dialog(ctx).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(container)
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override val layoutId: Int get() = layoutResId

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.title.setText(getString(R.string.select_from_list))
        binding.container.run {
            val itemView = vm.createView(layoutInflater, binding.container)
            addView(itemView)
        }
    }
}
