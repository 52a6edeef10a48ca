/*
 * Shows one centred text tab per DatePagerVm in a horizontal list and keeps the index of the
 * selected tab in `selected`, which `select` writes and the adapter reads when it binds a row. A
 * tap, `setItems`, `selectPrevious` or `selectNext` all end in `select`, which re-binds the old
 * and new rows, scrolls to the new one and calls the listener. Set the listener before `setItems`
 * to receive the initial selection.
 */
package biz.i20.campuzcore.ui.widget.recyclerviewtablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import org.threeten.bp.format.DateTimeFormatter

/**
 * A horizontal strip of day tabs. Tapping an enabled tab, or stepping with [selectPrevious] and
 * [selectNext], selects it and tells the listener; disabled tabs (days without content) are
 * dimmed and are skipped.
 */
class DatePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var tabs: List<DatePagerVm> = emptyList()
    /**
     * -1 means no tab is selected; the adapter then draws every tab as unselected.
     */
    private var selected = -1
    private var listener: ((DatePagerVm) -> Unit)? = null
    private val tabAdapter = TabAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = tabAdapter
    }

    fun setOnDateSelectListener(listener: (DatePagerVm) -> Unit) {
        this.listener = listener
    }

    /**
     * Shows [items] and selects the tab of the same day as [selectedTab].
     */
    fun setItems(selectedTab: DatePagerVm, items: List<DatePagerVm>) {
        tabs = items
        // Clears the old index before the list changes, so `select` does not re-bind a row index
        // taken from the previous list.
        selected = -1
        tabAdapter.notifyDataSetChanged()
        // `indexOfFirst` gives -1 when no day matches, so `select` returns early: no tab is
        // selected and the listener is not called. A disabled day can still be selected here.
        select(items.indexOfFirst { it.localDate == selectedTab.localDate })
    }

    /**
     * Walks back from the tab before the selected one, skipping disabled tabs. For example, with 3
     * selected and 2 disabled, it selects 1. If no enabled tab is found, nothing happens.
     */
    fun selectPrevious() {
        (selected - 1 downTo 0).firstOrNull { !tabs[it].isDisabled }?.let { select(it) }
    }

    /**
     * With nothing selected (-1), the search starts at tab 0.
     */
    fun selectNext() {
        (selected + 1 until tabs.size).firstOrNull { !tabs[it].isDisabled }?.let { select(it) }
    }

    private fun select(position: Int) {
        // This check also drops the -1 passed in by a failed lookup or by a holder without an
        // adapter position.
        if (position !in tabs.indices) return
        val old = selected
        selected = position
        if (old in tabs.indices) tabAdapter.notifyItemChanged(old)
        tabAdapter.notifyItemChanged(position)
        scrollToPosition(position)
        // Runs even when the position was already selected, so tapping the current tab reports it
        // again.
        listener?.invoke(tabs[position])
    }

    private inner class TabAdapter : Adapter<ViewHolder>() {

        override fun getItemCount(): Int = tabs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val tab = TextView(parent.context).apply {
                layoutParams = LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.date_pager_tab_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
            }
            return object : ViewHolder(tab) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tab = tabs[position]
            val view = holder.itemView as TextView
            view.text = tab.localDate.format(DAY_FORMAT)
            view.isSelected = position == selected
            view.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
            view.alpha = if (tab.isDisabled) 0.4f else 1f
            // A disabled view does not deliver clicks, so a disabled day cannot be tapped.
            view.isEnabled = !tab.isDisabled
            // Reads the position at click time rather than the bound `position`, because rows can
            // move after binding.
            view.setOnClickListener { select(holder.bindingAdapterPosition) }
        }
    }

    private companion object {
        /**
         * Prints the day of the month, then the short weekday on a second line.
         */
        val DAY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("d\nEE")
    }
}
