/*
 * Builds the filter panel view: a list of filter sub-modules with clear and apply buttons under
 * it. The companion factory inflates the layout, gives the list a FlexboxLayoutManager, then finds
 * the list and the two buttons to construct the holder. Callers assign onClear and onApply and
 * call setSubModules to fill the list. Each sub-module adds a title row and its own items, with a
 * separator row between modules.
 */
package biz.i20.campuzcore.filter

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.filter.title.FilterTitleItem
import biz.i20.campuzcore.filter.title.FilterTitleModel
import biz.i20.campuzcore.filter.viewmode.SeparatorItem
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButton

class FilterViewHolder(
    root: View,
    private val list: RecyclerView,
    private val clearButton: Button,
    private val applyButton: Button
) : AlertViewHolder(root) {

    /**
     * Both callbacks default to doing nothing and can be reassigned at any time after
     * construction.
     */
    var onClear: () -> Unit = {}
    var onApply: () -> Unit = {}

    init {
        ColorHelper.applyTheme(applyButton)
        // The listeners call the property at click time, so a callback assigned after construction
        // still runs.
        clearButton.setOnClickListener { onClear() }
        applyButton.setOnClickListener { onApply() }
    }

    companion object Factory : ViewHolderFactory<FilterViewHolder>() {
        /**
         * The layout manager is attached here at inflation, before bindView looks up the list, so
         * the list always lays its items out with flexbox.
         */
        override fun inflateView(ctx: Context, group: ViewGroup?): View =
            LayoutInflater.from(ctx).inflate(LayoutIds.component_filter_2, group, false)
                .also { root ->
                    root.findViewById<RecyclerView>(ViewIds.list).layoutManager =
                        FlexboxLayoutManager(ctx)
                }

        override fun bindView(v: View): FilterViewHolder =
            FilterViewHolder(
                root = v,
                list = v.findViewById(ViewIds.list),
                clearButton = v.findViewById<MaterialButton>(ViewIds.clear_btn),
                applyButton = v.findViewById<MaterialButton>(ViewIds.apply_btn)
            )
    }

    fun setSubModules(subModules: List<FilterModule>) {
        // Each module becomes its title adapter, its own item adapter, then a separator adapter.
        // For three modules that is 3+3+2 = 8 adapters, because the last module's separator is
        // null and listOfNotNull drops it.
        val nodes: List<ItemAdapter<*>> = subModules.mapIndexed { i, subModule ->
            listOfNotNull(
                ItemAdapter<FilterTitleItem>().apply {
                    set(listOf(FilterTitleItem(FilterTitleModel(subModule.title))))
                },
                subModule.adapterProvider().itemAdapter(),
                if (i != subModules.lastIndex) ItemAdapter<SeparatorItem>().apply {
                    set(listOf(SeparatorItem()))
                } else null
            )
        }.flatten()
        // The adapters are combined in the flattened order, so list positions follow that order.
        // The event hooks are built from the same subModules list.
        list.adapter = FastAdapter.with<GenericItem>(nodes)
            .addEventHooks(SubModuleAdapters.createModuleBindings(subModules))
    }
}
