/*
 * A spinner component that maps a list of items to labels and reports the user's choice.
 * createView inflates the binding and keeps it, and onBind then fills a DisabledFirstItemAdapter
 * with the optional prompt followed by the labels. onBind also preselects selectedItem and sends
 * each list position through selectItem. When there is a prompt, list positions are one greater
 * than data indexes. current holds the chosen item, which is what selectedLabel reads.
 */
package biz.i20.campuzcore.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SpinnerBinding
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
/**
 * A non-null prompt adds a disabled placeholder at list position 0. mapper turns each item into
 * the label shown for it.
 */
class SpinnerField<T>(
    parentComponent: BaseObjectComponent,
    private val prompt: String? = null,
    private val data: List<T>,
    private val selectedItem: T? = null,
    private val mapper: (T) -> String = { it.toString() },
    private val layoutRes: Int = LayoutIds.spinner_dropdown_item,
    private val onItemSelected: (T) -> Unit = { _ -> },
    private val onNoItemSelected: () -> Unit = { }
) : BaseComponent(parentComponent) {

    // Built once at construction, so labels[i] always matches data[i].
    private val labels = data.map(mapper)

    /** The currently selected item, or null if none is selected. */
    private var current = selectedItem
    // Set by createView. If createView has not run, onBind skips all spinner setup.
    private var binding: SpinnerBinding? = null

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        DataBindingUtil.inflate<SpinnerBinding>(
            inflater,
            LayoutIds.partial_input_spinner,
            parent,
            false
        ).apply {
            component = this@SpinnerField
            this@SpinnerField.binding = this
        }.root.also {
            root = it
        }
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)

        val adapter = DisabledFirstItemAdapter(v.context, layoutRes, prompt != null)
        adapter.addAll(
            listOfNotNull(prompt) + labels
        )

        binding?.spinner?.apply {
            setAdapter(adapter)
            // Example: with a prompt and selectedItem at data index 2, the selection is position
            // 3. With a prompt, a null or absent selectedItem gives -1 + 1 = 0, which is the
            // placeholder.
            setSelection(data.indexOf(this@SpinnerField.selectedItem) + if (hasPrompt()) 1 else 0)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    selectItem(pos)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }
    }

    // Null while the prompt, or a position with no data item, is selected.
    val selectedLabel: String?
        get() = current?.let(mapper)

    private fun hasPrompt() = prompt != null

    // The prompt, if present, occupies the first list position.
    private fun toDataIndex(listIndex: Int) = if (prompt != null) listIndex - 1 else listIndex

    // Example with a prompt: position 0 clears current, and position 1 maps to data[0]. A position
    // with no data item also sets current to null and calls onNoItemSelected.
    private fun selectItem(id: Int) {
        when {
            hasPrompt() && id == 0 -> {
                current = null
                onNoItemSelected()
            }
            else -> data.getOrNull(toDataIndex(id))
                .also { current = it }
                ?.also { onItemSelected(it) }
                ?: onNoItemSelected()
        }
    }

}
