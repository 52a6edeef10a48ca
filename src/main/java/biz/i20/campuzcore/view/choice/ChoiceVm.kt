package biz.i20.campuzcore.view.choice

import android.widget.CheckBox
import biz.i20.campuzcore.databinding.SaasMultipleChoiceBinding

/**
 * A list of items the user ticks: one checkbox per item in the bound container, starting with
 * the initially selected ones ticked.
 */
class ChoiceVm<T>(
    private val items: List<T>,
    initiallySelected: List<T>,
    private val label: (T) -> CharSequence = { it.toString() },
) {
    private val selected = LinkedHashSet(initiallySelected)

    /** The ticked items, in the order of the list. */
    val selectedItems: List<T>
        get() = items.filter { it in selected }

    fun bind(binding: SaasMultipleChoiceBinding) {
        val container = binding.choices
        container.removeAllViews()
        items.forEach { item ->
            container.addView(CheckBox(container.context).apply {
                text = label(item)
                isChecked = item in selected
                setOnCheckedChangeListener { _, checked -> if (checked) selected += item else selected -= item }
            })
        }
    }
}
