/*
 * Wraps an inflated list layout: it looks up the list, empty-state, refresh, floating-menu and
 * header views once, styles the empty-state refresh button and text, and sends refresh taps to
 * onUpdateClick. The companion builds and binds floating action buttons. showFloatingButtons
 * replaces the menu's buttons with new ones and pads the bottom of the recycler view by
 * computeBottomPadding, so the last rows can scroll clear of the buttons. Apart from the list,
 * each view may be null, and the steps that use it are then skipped.
 */
package biz.i20.campuzcore.list.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.util.ColorHelper
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.view.dpToPx
import ui.viewext.addViews

class ListViewHolder(
    val root: View,
    val onUpdateClick: () -> Unit,
) {
    companion object {
        /**
         * Converted to pixels once, when the companion is first used. The list edge paddings are
         * both 16dp.
         */
        private val itemSpacing: Int = dpToPx(8)
        private val listTopPadding: Int = dpToPx(16)
        private val listBottomPadding: Int = dpToPx(16)

        fun createFab(
            ctx: Context,
            option: ActionItem,
            index: Int,
            actionItems: Int,
        ): FloatingActionButton {
            val fab = FloatingActionButton(ctx)
            // The first and last buttons get 16dp at their outer edge, and 8dp everywhere else.
            // With three items, index 0 gets 16dp top and 8dp bottom, and index 2 gets 8dp top and
            // 16dp bottom. A single item gets 16dp on both sides.
            val topPadding = if (index == 0) listTopPadding else itemSpacing
            val bottomPadding = if (index == actionItems - 1) listTopPadding else itemSpacing
            val sidePadding = listBottomPadding
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            layoutParams.setMargins(sidePadding, topPadding, sidePadding, bottomPadding)
            fab.layoutParams = layoutParams
            bindFab(option, fab)
            return fab
        }

        /**
         * Kept apart from createFab so an existing button can be re-themed and rebound to another
         * option.
         */
        fun bindFab(
            option: ActionItem,
            fab: FloatingActionButton,
        ) {
            ColorHelper.applyTheme(fab)
            fab.setImageResource(option.iconRes)
            // Sets the icon tint to white whatever colours the theme step applied.
            ImageViewCompat.setImageTintList(fab, ColorStateList.valueOf(Color.WHITE))
            // The listener calls option.onClick at tap time, so it sees the option's current
            // behaviour.
            fab.setOnClickListener { option.onClick() }
        }
    }

    /**
     * Only the list is typed non-null. Every other view is optional, so layouts without an empty
     * state, refresher, menu or headers still work.
     */
    val recyclerView: RecyclerView = root.findViewById(ViewIds.list)
    val noDataContainer: RelativeLayout? = root.findViewById(ViewIds.component_list_no_data_container)
    val noDataText: TextView? = root.findViewById(ViewIds.component_list_no_data_text)
    val noDataRefresh: AppCompatImageButton? = root.findViewById(ViewIds.component_list_no_data_refresh)
    val refresher: SwipeRefreshLayout? = root.findViewById(ViewIds.refresher)
    private val floatingButtonMenu: ViewGroup? = root.findViewById(ViewIds.floating_btn_menu)
    val nonScrollableHeaders: ViewGroup? = root.findViewById(ViewIds.non_scrollable_headers)

    init {
        val ctx = root.context
        val refreshColor = ContextCompat.getColor(ctx, ColorRes.refresh_color)
        val darkerRefreshColor = ContextCompat.getColor(ctx, ColorRes.refresh_darker_color)
        // The background tint is built from the refresh colour and its darker variant.
        noDataRefresh?.let { ViewCompat.setBackgroundTintList(it, ColorHelper.createPressedColorStateList(refreshColor, darkerRefreshColor)) }
        noDataText?.setTextColor(EntityListComponent.noDataTextColor())

        noDataRefresh?.setOnClickListener { onUpdateClick() }
    }

    /**
     * Rebuilds the floating action buttons from [actionItems] and pads the bottom of the list
     * by the height they take.
     */
    fun showFloatingButtons(actionItems: List<ActionItem>) {
        // Without a menu, the list padding is left untouched.
        val floatingMenu = floatingButtonMenu ?: return
        val ctx = root.context
        val count = actionItems.size
        val fabs = actionItems.mapIndexed { i: Int, item: ActionItem ->
            createFab(ctx, item, i, count)
        }
        // Old buttons are removed first, so repeated calls replace them rather than stacking them.
        floatingMenu.removeAllViews()
        floatingMenu.addViews(fabs)
        val bottomPadding = computeBottomPadding(actionItems)
        recyclerView.setPadding(0, 0, 0, bottomPadding)
        // Rows draw into the padded area, so content scrolls behind the buttons instead of being
        // cut off above them.
        recyclerView.setClipToPadding(false)
    }

    /**
     * Estimates the height of the button column. Each button counts as 56dp plus 8dp above and
     * below, and one extra 16dp covers the larger outer margins. For two items: (56+8+8)*2+16 =
     * 160dp, which equals 16+56+16+56+16 from createFab's real margins, plus the menu's own
     * margins. An empty list yields the margins plus 16dp.
     */
    private fun computeBottomPadding(actionItems: List<ActionItem>): Int {
        val layout = floatingButtonMenu ?: return 0
        // Throws if the menu's parent does not give it margin layout params.
        val lp = (layout.layoutParams as ViewGroup.MarginLayoutParams)
        val bottomMargin = lp.bottomMargin
        val topMargin = lp.topMargin
        // 56dp is the standard Material floating action button size.
        val buttonSize = dpToPx(56)
        val spacing = itemSpacing
        val totalHeight = (buttonSize + spacing + spacing) * actionItems.size
        return topMargin + totalHeight + listTopPadding + bottomMargin
    }
}
