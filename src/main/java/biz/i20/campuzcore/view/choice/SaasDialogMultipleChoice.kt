package biz.i20.campuzcore.view.choice

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R

/**
 * Dialog with a titled list of checkable items; the ticked items are handed back on confirm.
 */
class SaasDialogMultipleChoice<T> : DialogFragment() {

    private var onResult: (List<T>) -> Unit = {}
    private var title: String = ""
    private var items: List<T> = emptyList()
    private val selected = LinkedHashSet<T>()
    private var label: (T) -> String = { it.toString() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields above are not saved, so a dialog the system recreates has lost its items and
        // callback, and closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = items.map(label).toTypedArray()
        val checked = items.map { it in selected }.toBooleanArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMultiChoiceItems(labels, checked) { _, which, isChecked ->
                if (isChecked) selected += items[which] else selected -= items[which]
            }
            .setPositiveButton(R.string.ok) { _, _ -> onResult(items.filter { it in selected }) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        fun <T> newInstance(
            onResult: (List<T>) -> Unit,
            title: String,
            items: List<T>,
            selected: List<T>,
            label: (T) -> String,
        ): SaasDialogMultipleChoice<T> = SaasDialogMultipleChoice<T>().also {
            it.onResult = onResult
            it.title = title
            it.items = items
            it.selected += selected
            it.label = label
        }
    }
}
