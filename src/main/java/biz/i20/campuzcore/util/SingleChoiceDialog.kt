/*
 * Shows a single-choice list dialog whose rows are labelled by a mapper; its OK button reports the
 * checked item to a listener. create sets the items and the chained setters set title, mapper,
 * checked index and listener. onCreateDialog reads all of them, so they must be set before the
 * dialog is shown.
 */
package biz.i20.campuzcore.util

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import biz.i20.campuzcore.util.dialog.Dialogs

class SingleChoiceDialog<T> : AppCompatDialogFragment() {

    companion object Builder {

        fun<T> create(items : List<T>): SingleChoiceDialog<T> {
            return SingleChoiceDialog<T>().also {
                it.apply { this.items = items }
            }
        }
    }

    private var listener : OnItemSelectedListener<in T>? = null
    private var title : String = ""
    private var items : List<T> = listOf()
    private var labels: List<String> = listOf()
    /**
     * -1 means no row is checked, so OK then closes the dialog without calling the listener.
     */
    private var checkedIndex : Int = -1
    private var mapper : (T) -> String = { it.toString() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields above are not saved, so a dialog the system recreates has lost its items and
        // listener, and closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = requireDialog() as AlertDialog
        val btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btn.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Labels are computed once here, so a later setMapper does not change a dialog that is
        // already built.
        labels = items.map { mapper(it) }
        val context = requireContext()
        val builder = Dialogs.material2(context)
            .setTitle(title)
            .setSingleChoiceItems(labels.toTypedArray(), checkedIndex) { _, i ->
                checkedIndex = i
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (checkedIndex in items.indices) listener?.onSelected(
                    items[checkedIndex], checkedIndex)
                dismiss()
            }
            .setCancelable(isCancelable)

        // A non-cancelable dialog gets no Cancel button.
        if (isCancelable) {
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        return builder.create()
    }

    fun setCheckedIndex(index: Int): SingleChoiceDialog<T> = apply {
        checkedIndex = index
    }

    fun checkItem(checked: T): SingleChoiceDialog<T> {
        // An item not in the list falls back to index 0. For items [a, b], checkItem(c) checks a.
        return setCheckedIndex(items.indexOf(checked)
            .let { if(it < 0) 0 else it })
    }

    fun setListener(listener: OnItemSelectedListener<in T>) = apply {
        this.listener = listener
    }

    fun setMapper(mapper: (T) -> String) = apply {
        this.mapper = mapper
    }

    fun setTitle(title: String) = apply {
        this.title = title
    }

    fun interface OnItemSelectedListener<T> {
        fun onSelected(item: T, index: Int)
    }
}
