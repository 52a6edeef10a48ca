package biz.i20.campuzcore.feature.content.component.filter.panel.modules

import biz.i20.campuzcore.filter.FilterOption
import biz.i20.campuzcore.filter.FilterOptionSelection

/**
 * A flat list of options, any number of which may be chosen.
 */
class OptionModule<T : FilterOption>(
    val options: List<FilterOptionSelection<T>>,
) {
    /**
     * Keys of the chosen options, in list order.
     */
    val values: List<String>
        get() = options.filter { it.isChecked }.map { it.option.key }

    fun toggle(key: String) {
        options.filter { it.option.key == key }.forEach { it.isChecked = !it.isChecked }
    }

    fun clear() {
        options.forEach { it.isChecked = false }
    }
}
