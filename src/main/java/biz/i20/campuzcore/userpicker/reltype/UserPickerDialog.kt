/*
 * Shows a full-screen dialog that hosts a user picker and returns the chosen user ids to a
 * listener. The factory methods store the initial ids and an optional editable flag in the
 * arguments bundle. setupViews hides the title in read-only mode and adds the view of the lazily
 * built UserPicker, which reads those arguments. When the picker reports a selection, onSelected
 * forwards the set and dismisses the dialog.
 */
package biz.i20.campuzcore.userpicker.reltype

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.SaasDialogWrapMatchBinding
import biz.i20.campuzcore.user.picker.UserPicker
import biz.i20.fire_android.ui.base.BaseBindingDialog

class UserPickerDialog : BaseBindingDialog<SaasDialogWrapMatchBinding>() {
    /**
     * Only newInstance sets this; otherwise it stays a no-op.
     */
    private var onSelectListener: (Set<Int>) -> Unit = {}
    override val layoutId: Int = LayoutIds.saas_dialog_wrap_match


    /**
     * Built on first access, which must come after the dialog is attached, because computeVm reads
     * arguments and requires a non-null activity.
     */
    private val vm: UserPicker by lazy(::computeVm)

    private fun computeVm(): UserPicker {
        val selectedIds =
            (arguments?.getIntegerArrayList(EXTRA_SELECTED_IDS) ?: ArrayList()).toMutableSet()

        val isEditable = isEditable()

        val picker = UserPicker(
            activity!!,
            this,
            selectedIds,
            isEditable,
            ::onSelected
        )
        return picker
    }

    private fun isEditable(): Boolean {
        // Editable unless EXTRA_EDITABLE is explicitly false; missing arguments or a missing key
        // count as editable.
        return arguments?.getBoolean(EXTRA_EDITABLE, true) ?: true
    }

    private fun onSelected(selectedIds: Set<Int>) {
        // The listener is notified first, then the dialog closes, so every reported selection ends
        // the dialog.
        onSelectListener(selectedIds)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the full-screen platform theme and a match-parent FrameLayout as the dialog's
        // content view.
        setStyle(STYLE_NORMAL, android.R.style.Theme)
        val hostActivity = activity!!
        val root = FrameLayout(hostActivity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return Dialog(hostActivity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            // Setting the window layout to match parent in both directions makes the dialog fill
            // the screen.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.title.text = getString(StringRes.select_from_list)
        binding.title.visibility = if (isEditable()) View.VISIBLE else View.GONE
        // This first access to vm triggers computeVm.
        binding.container.addView(vm.createView(layoutInflater, binding.container))
    }

    companion object {
        private const val EXTRA_SELECTED_IDS = "EXTRA_SELECTED_IDS"
        private const val EXTRA_EDITABLE = "EXTRA_EDITABLE"

        fun newReadOnlyInstance(selectedIds: ArrayList<Int>): UserPickerDialog {
            // Read-only dialogs use a no-op listener and then set EXTRA_EDITABLE to false in the
            // bundle that newInstance created.
            return newInstance(selectedIds) {}.let {
                it.arguments = it.arguments ?: Bundle()
                it.arguments!!.putBoolean(EXTRA_EDITABLE, false)
                it
            }
        }

        fun newInstance(
            selectedIds: ArrayList<Int>,
            onSelectListener: (Set<Int>) -> Unit
        ): UserPickerDialog {
            val instance = UserPickerDialog()
            // Only the ids go into the arguments; with no editable flag, isEditable treats this
            // instance as editable.
            instance.arguments = Bundle().apply {
                putIntegerArrayList(EXTRA_SELECTED_IDS, selectedIds)
            }
            instance.onSelectListener = onSelectListener
            return instance
        }
    }
}
