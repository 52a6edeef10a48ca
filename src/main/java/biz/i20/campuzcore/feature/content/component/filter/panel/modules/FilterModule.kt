package biz.i20.campuzcore.feature.content.component.filter.panel.modules

import biz.i20.campuzcore.filter.FilterViewMode
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * One section of the filter screen: a titled group of options that the user edits and that
 * FilterMapper turns back into a filter.
 */
abstract class FilterModule(
    val viewMode: FilterViewMode,
    val title: String,
) {
    /**
     * Supplies the adapter holding this module's rows.
     */
    fun interface AdapterProvider {
        fun itemAdapter(): ItemAdapter<*>
    }

    abstract fun adapterProvider(): AdapterProvider

    /**
     * Drops every choice the user made in this module.
     */
    abstract fun clear()
}
