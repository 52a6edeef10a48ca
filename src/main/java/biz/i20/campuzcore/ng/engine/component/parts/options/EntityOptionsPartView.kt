/*
 * A PartListView over one horizontal RecyclerView and a single ItemAdapter of OptionItems, which
 * is the view EntityOptionsController drives. The Factory builds the list, the adapter and a click
 * hook that passes each tapped item's ActionItem to the caller's callback. setOptions wraps the
 * actions with the list size and diffs them into the adapter. It also hides the list when it is
 * empty and recomputes the padding and whether the row scrolls.
 */
package biz.i20.campuzcore.ng.engine.component.parts.options

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.viewext.FabHelper
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ng.engine.component.entity.option.items.OptionData
import biz.i20.campuzcore.ng.engine.component.entity.option.items.OptionItem
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.ng.engine.component.parts.list.PartListView
import biz.i20.campuzcore.ui.adapter.BindableItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.listeners.EventHook
import kotlin.math.max

class EntityOptionsPartView(
    list: RecyclerView,
    adapter: ItemAdapter<OptionItem>,
    eventHooks: List<EventHook<out BindableItem<*, *>>>
) : PartListView(list, list, listOf(adapter), eventHooks) {

    /**
     * Kept under its own name, so setOptions can diff into this adapter directly.
     */
    private val itemAdapter = adapter

    /**
     * Example with the available width from the view's context at 720 px and options of 216 px
     * including margins. Two options take 432 px, giving a padding of (720 − 432) / 2 = 144 and a
     * fixed, centred row. Four options take 864 px, so the negative half is replaced by the
     * minimum padding and the row scrolls.
     */
    private fun updatePadding(count: Int) {
        val ctx = context
        val contentWidth = computeContentWidth(count)
        val avail = FabHelper.availableWidth(ctx)
        val padding = ctx.resources
            .getDimensionPixelSize(R.dimen.entity_options_horizontal_padding)
        val finalPadding = max((avail - contentWidth) / 2, padding)
        val lastPadding = lastPadding
        val fitsScreen = avail > contentWidth
        // Padding is centred as in the part, with a floor at the minimum. The layout manager is
        // only recreated when that padding or whether the row fits on screen changes.
        if (lastPadding == null || lastPadding != finalPadding || lastFitsScreen != fitsScreen) {
            list.setPadding(finalPadding, 0, finalPadding, 0)
            list.layoutManager =
                object : LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false) {
                    // a row that fits on screen stays centred and does not scroll
                    override fun canScrollHorizontally(): Boolean =
                        !fitsScreen && super.canScrollHorizontally()
                }
        }

        this.lastPadding = finalPadding
        this.lastFitsScreen = fitsScreen
    }

    /**
     * Null before the first setOptions, so the first call always sets the padding and the layout
     * manager.
     */
    private var lastPadding: Int? = null

    private var lastFitsScreen: Boolean? = null

    /**
     * The content width is the option count times one option's width plus its margins on both
     * sides.
     */
    private fun computeContentWidth(optionCount: Int): Int {
        val res = context.resources
        return optionCount * (res.getDimensionPixelSize(R.dimen.entity_option_width_scrollable)
                + 2 * res.getDimensionPixelSize(R.dimen.profile_option_horizontal_margin))
    }


    /**
     * Each OptionData gets the total count; for example, three actions each carry 3.
     */
    fun setOptions(options: List<ActionItem>) {
        val size = options.size

        val dataOptions = options.map {
            OptionData(it, size)
        }

        val items = dataOptions.map {
            OptionItem(it)
        }


        // An empty list hides the RecyclerView.
        list.setVisibleOrGone(items.isNotEmpty())
        FastAdapterDiffUtil.set(itemAdapter, items)

        updatePadding(options.size)
    }

    companion object Factory {
        fun create(
            ctx: Context,
            group: ViewGroup?,
            onClick: (ActionItem) -> Unit
        ): EntityOptionsPartView {
            val recyclerView = RecyclerView(ctx).apply {
                // A plain horizontal manager until the first setOptions puts the fit-aware one in
                // its place.
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            }

            val adapter = ItemAdapter<OptionItem>()

            // The click hook turns a tapped row into a call of onClick with that item's
            // ActionItem, which EntityOptionsController supplies as onOptionClick.
            val clickHook = object : ClickEventHook<OptionItem>() {
                // The hook listens on the option's whole row view.
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? = viewHolder.itemView

                override fun onClick(
                    v: View,
                    position: Int,
                    fastAdapter: FastAdapter<OptionItem>,
                    item: OptionItem
                ) {
                    onClick.invoke(item.model.action)
                }
            }

            return EntityOptionsPartView(recyclerView, adapter, listOf(clickHook))
        }
    }

}
