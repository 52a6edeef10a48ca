/*
 * Builds the FastAdapter event hooks for a filter panel from its list of modules. Each kind of
 * hook collects the modules that match one type or listener interface, and it is created only when
 * at least one module matches. Each hook picks its target view from a matching view holder in
 * onBind, then forwards clicks or range changes to every collected listener in list order.
 * Checkbox items get two hooks that share one listener list: one for the checkbox and one for the
 * image. The only state is the listener lists, which are fixed when each hook is built.
 */
package biz.i20.campuzcore.filter

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.listeners.CustomEventHook
import com.mikepenz.fastadapter.listeners.EventHook

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.button.BlockModule
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonItem
import biz.i20.campuzcore.ng.engine.component.access.buttons.ButtonViewHolder
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable.CheckboxModule
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable.ClickableItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable.ClickableViewHolder
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext.CheckedTextItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext.CheckedTextItemListener
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext.CheckedTextViewHolder
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox.CheckBoxItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox.CheckBoxItemListener
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox.CheckBoxViewHolder
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar.RangeBarItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar.RangeBarItemListener
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar.RangeBarViewHolder
import biz.i20.campuzcore.ui.widget.rangebar.ZalveroRangeBar

/**
 * Bindings that connect renderer view holders with their interaction callbacks.
 */
object SubModuleAdapters {
    /**
     * The hooks come back in a fixed order: clickable, button, checked text and range bar, then
     * checkbox and image. For example, modules [a CheckboxModule, a RangeBarItemListener] give
     * [ClickableBinding, RangeBarBinding]. A module that matches several types appears in each
     * matching hook.
     */
    fun createModuleBindings(subModules: List<FilterModule>): List<EventHook<*>> {
        // The explicit type argument lets hooks of different item types share one list, and
        // categories with no matching module return null and are dropped.
        return listOfNotNull<EventHook<*>>(
            createClickableBindings(subModules),
            createButtonBindings(subModules),
            createCheckedTextBindings(subModules),
            createRangeBarBinding(subModules),
        ) + createCheckBoxAndImageBindings(subModules)
    }

    /**
     * Matching is by the concrete BlockModule type, not by a listener interface.
     */
    private fun createButtonBindings(modules: List<FilterModule>): ClickEventHook<ButtonItem>? {
        val listeners = modules.filterIsInstance<BlockModule>()
        return listeners.takeIf { it.isNotEmpty() }?.let(::ButtonBinding)
    }

    private fun createClickableBindings(modules: List<FilterModule>): ClickEventHook<ClickableItem>? {
        val listeners = modules.filterIsInstance<CheckboxModule>()
        return listeners.takeIf { it.isNotEmpty() }?.let(::ClickableBinding)
    }

    private fun createCheckedTextBindings(modules: List<FilterModule>): ClickEventHook<CheckedTextItem>? {
        val listeners = modules.filterIsInstance<CheckedTextItemListener>()
        return listeners.takeIf { it.isNotEmpty() }?.let(::CheckedTextBinding)
    }

    /**
     * This returns a list rather than a nullable hook because the two hooks share the same
     * listeners, so either both are built or neither is.
     */
    private fun createCheckBoxAndImageBindings(modules: List<FilterModule>): List<ClickEventHook<CheckBoxItem>> {
        val listeners = modules.filterIsInstance<CheckBoxItemListener>()
        return if (listeners.isEmpty()) emptyList() else listOf(
            CheckBoxBinding(listeners),
            ImageBinding(listeners),
        )
    }

    private fun createRangeBarBinding(modules: List<FilterModule>): EventHook<RangeBarItem>? {
        val listeners = modules.filterIsInstance<RangeBarItemListener>()
        return listeners.takeIf { it.isNotEmpty() }?.let(::RangeBarBinding)
    }

    /**
     * Only ButtonViewHolder supplies a target view. Every other holder gets null, and no click
     * hook is bound to it.
     */
    class ButtonBinding(private val listeners: List<BlockModule>) : ClickEventHook<ButtonItem>() {
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            return (viewHolder as? ButtonViewHolder)?.button
        }

        override fun onClick(
            v: View,
            i: Int,
            fastAdapter: FastAdapter<ButtonItem>,
            item: ButtonItem,
        ) {
            // Every listener receives the same item. The clicked view and the position are not
            // used.
            listeners.forEach { it.onClick(item) }
        }
    }

    /**
     * This uses a custom hook rather than a click hook because it reacts to range changes on the
     * bar.
     */
    class RangeBarBinding(private val listeners: List<RangeBarItemListener>) :
        CustomEventHook<RangeBarItem>() {

        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            return (viewHolder as? RangeBarViewHolder)?.rangeBar
        }

        /**
         * This registers the bar's own change listener on the view that onBind picked.
         */
        override fun attachEvent(
            view: View,
            viewHolder: RecyclerView.ViewHolder,
        ) {
            // Any view that is not a ZalveroRangeBar is skipped without registering a listener.
            val rangeBar = view as? ZalveroRangeBar ?: return
            // Each change reads start and end once, then passes the same pair to all listeners in
            // list order.
            rangeBar.setOnRangeBarChangeListener { _, event ->
                val start = event.start()
                val end = event.end()
                listeners.forEach { listener ->
                    listener.onRangeChange(start, end)
                }
            }
        }
    }

    class ClickableBinding(private val listeners: List<CheckboxModule>) :
        ClickEventHook<ClickableItem>() {
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            // The whole row view is the click target here, whereas the other bindings target a
            // child view of their holder.
            return (viewHolder as? ClickableViewHolder)?.itemView
        }

        override fun onClick(
            v: View,
            i: Int,
            fastAdapter: FastAdapter<ClickableItem>,
            item: ClickableItem,
        ) {
            listeners.forEach { it.onClick(item) }
        }
    }

    class CheckedTextBinding(private val listeners: List<CheckedTextItemListener>) :
        ClickEventHook<CheckedTextItem>() {
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            return (viewHolder as? CheckedTextViewHolder)?.checkedText
        }

        override fun onClick(
            v: View,
            i: Int,
            fastAdapter: FastAdapter<CheckedTextItem>,
            item: CheckedTextItem,
        ) {
            listeners.forEach { it.onClick(item) }
        }
    }

    /**
     * CheckBoxBinding and ImageBinding bind to the same CheckBoxViewHolder. A tap on the checkbox
     * reaches onCheckBoxClick, and a tap on the image reaches onImageClick.
     */
    class CheckBoxBinding(private val listeners: List<CheckBoxItemListener>) :
        ClickEventHook<CheckBoxItem>() {
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            return (viewHolder as? CheckBoxViewHolder)?.checkBox
        }

        override fun onClick(
            v: View,
            i: Int,
            fastAdapter: FastAdapter<CheckBoxItem>,
            item: CheckBoxItem,
        ) {
            listeners.forEach { it.onCheckBoxClick(item) }
        }
    }

    class ImageBinding(private val listeners: List<CheckBoxItemListener>) :
        ClickEventHook<CheckBoxItem>() {
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            // The image view of the same checkbox row is the target, so image taps are routed
            // apart from checkbox taps.
            return (viewHolder as? CheckBoxViewHolder)?.imageView
        }

        override fun onClick(
            v: View,
            i: Int,
            fastAdapter: FastAdapter<CheckBoxItem>,
            item: CheckBoxItem,
        ) {
            // Each listener gets the image callback rather than the checkbox callback, called with
            // the same item.
            listeners.forEach { it.onImageClick(item) }
        }
    }
}
