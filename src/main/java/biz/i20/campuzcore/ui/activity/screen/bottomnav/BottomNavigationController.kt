/*
 * Builds the bottom navigation tab bar from the repository's menu entries and keeps the checked
 * tab in step with the current screen. loadTabs loads each entry's icon image entity and turns
 * every entry into a popup menu item. It puts as many of them as the bar's maximum item count
 * allows into the bar; when there are more entries, it keeps the last slot for a "more" tab that
 * opens the rest in a popup dialog. A map from screen to tab lets selectScreen check the right tab
 * later, and selectedItem remembers the checked tab so it can be unchecked when another choice is
 * made. The binding is lateinit, so createView must run before refresh, loadTabs or the selection
 * methods.
 */
package biz.i20.campuzcore.ui.activity.screen.bottomnav

import android.content.Context
import android.content.res.ColorStateList
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.NavigationControllerBottomTabBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.ui.activity.MenuItemMatcher
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.ui.activity.screen.component.ScreenComponent
import biz.i20.campuzcore.ui.widget.popupmenu.PopupMenuDialog
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.MenuRepository
import app.calendar.util.ResourceUtils.getDrawableId
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.model.wrapper.menu.MenuItemWrapper
import biz.i20.data.database.model.entity.image.Image
import app.access.EntityRepository
import ui.viewext.FabHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.math.min

class BottomNavigationController(screen: ScreenActivity) : ScreenComponent(screen) {

    /**
     * Tab last checked through this controller. It is unchecked when another screen is selected or
     * the overflow menu is used.
     */
    private var selectedItem: MenuItem? = null
    /**
     * Keyed by the screen a displayed tab's action opens. loadTabs fills it and selectScreen reads
     * it; a later tab for the same screen overwrites the earlier entry.
     */
    private val menuItems = HashMap<Screen, MenuItem>()

    private lateinit var binding: NavigationControllerBottomTabBinding

    override fun createView(ctx: Context, parent: ViewGroup): View {
        // Passing false for attach means the caller adds the returned root to the parent.
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.navigation_controller_bottom_tab, parent, false)
        return binding.root
    }

    override fun refresh() {
        loadTabs()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // Colours are applied once the view is attached, when the binding already holds the tab
        // view.
        applyTabColors(binding.tabs)
    }

    override fun getRootView(): ViewGroup = binding.content

    // Viewbuilders

    fun loadTabs() {
        val menuItems = MenuRepository.getMenuItems()
        val menuItemsWrapped = menuItems.map { MenuItemWrapper(it) }

        // Load all menu items images
        val menuIconIds = menuItemsWrapped.mapNotNull { it.imageId }
        // All icon images are fetched in one lookup by id; entries without an image id are dropped
        // by mapNotNull.
        val menuIcons = EntityRepository.getStore().findEntitiesOfType("image", menuIconIds)
            .map { Image(it) }
        // Keyed by image id so each entry can find its icon. If ids repeat, the last image wins.
        val menuIconMap = menuIcons.map { it.id to it }.toMap()

        val tabItems = binding.tabs
        val menu = tabItems.menu
        // Clearing first keeps a repeated refresh from adding the same tabs twice.
        menu.clear()

        var maxTabItemCount = tabItems.maxItemCount
        val componentsMap = HashMap<PopupMenuItem, Screen?>()
        val popupMenuItems = menuItemsWrapped.map {
            val action = it.entity.action
            val name = it.name
            val icon = menuIconMap[it.imageId]
            val drawableName = icon?.resourceName
            // A value of 0 means "no icon"; the tab loop skips setIcon for 0.
            val imageResourceId = drawableName?.let { getDrawableId(screen, it) } ?: 0

            val item = PopupMenuItem(
                icon = imageResourceId,
                title = name,
                onClickListener = {
                    if (action != null) {
                        // The action is flagged as launched from the menu under both keys before
                        // it is shown.
                        action.setValue("from_menu", true)
                        action.setValue("IS_FROM_MENU", true)
                        screen.runOnUiThread {
                            componentsMap[it] = action.screen
                            action.showInActivity(screen)
                        }
                    }
                }
            )
            if (action != null) {
                // Only items whose entry has an action get a screen here. Items without one are
                // never registered for selectScreen.
                componentsMap[item] = action.screen
            }
            item
        }

        // With overflow, one slot goes to the "more" tab. For example, a maximum of 5 and 7
        // entries gives 4 real tabs plus "more" holding the other 3.
        val containsOverflow = popupMenuItems.size > maxTabItemCount
        if (containsOverflow) {
            maxTabItemCount -= 1
        }

        // Copies the prefix of the list. min covers the case where there are fewer entries than
        // slots.
        val displayedItems = ArrayList(
            popupMenuItems.subList(
                0,
                min(maxTabItemCount, popupMenuItems.size)
            )
        )

        displayedItems.forEach {
            val mi = menu.add(it.title(screen))
            mi.setOnMenuItemClickListener { item -> onMenuItemSelected(it, item) }
            val icon = it.icon
            if (icon != null && icon != 0) {
                mi.setIcon(icon)
            }

            // Registers the tab under its screen so selectScreen can later check it.
            componentsMap[it]?.let { s -> this.menuItems[s] = mi }
        }

        // This runs before "more" is added, so an entry whose index falls in the overflow fails
        // the size check and no tab is checked.
        selectCurrentTab()

        if (containsOverflow) {
            // The overflow starts at the reduced count, so in the 5-slot, 7-entry example it holds
            // indices 4 to 6.
            val overflowItems = popupMenuItems.subList(maxTabItemCount, popupMenuItems.size)
            menu.add(R.string.more)
                .setIcon(R.drawable.ic_baseline_more_horiz_24)
                .setOnMenuItemClickListener {
                    onOverflowItemSelected(overflowItems, it)
                }
        }
    }

    fun selectCurrentTab() {
        val menuItems = MenuRepository.getMenuItems()
        val currentMenuItem =
            MenuItemMatcher.findMatchingMenuItem(screen.currentComponent, menuItems)
        // Tabs were added in repository order, so the entry's index is its tab position. The index
        // is -1 when nothing matches.
        val ix = menuItems.indexOf(currentMenuItem)
        val menu = binding.tabs.menu
        if (ix >= 0 && menu.size() > ix) {
            menu.getItem(ix).isChecked = true
        }
    }

    fun selectScreen(screen: Screen) {
        selectedItem?.isChecked = false
        val item = menuItems[screen]
        item?.let {
            it.isChecked = true
        }
        // Becomes null when the screen has no tab, so no tab is tracked afterwards.
        selectedItem = item
    }

    // Menu Events

    private fun onMenuItemSelected(menuItem: PopupMenuItem, item: MenuItem): Boolean {
        menuItem.dismiss()
        selectedItem = item
        FabHelper.hideKeyboard(screen)
        item.isChecked = true
        // Returning false leaves the click unconsumed, so the navigation view goes on with its own
        // handling.
        return false
    }

    private fun onOverflowItemSelected(overflowItems: List<PopupMenuItem>, menuItem: MenuItem): Boolean {
        showOverflowMenu(overflowItems)
        selectedItem?.isChecked = false
        // The click is consumed, and the previously checked tab is unchecked while the overflow
        // dialog is shown.
        return true
    }

    private fun showOverflowMenu(list: List<PopupMenuItem>) {
        PopupMenuDialog.builder()
            .items(list)
            .onItemClick {
                // Choosing any overflow entry leaves no bottom tab checked.
                selectedItem?.isChecked = false
            }
            .build()
            .show(screen.supportFragmentManager, null)
    }

    // Helper functions
    private fun applyTabColors(tabs: BottomNavigationView) {
        val textColorDark = ContextCompat.getColor(screen, R.color.text_dark_primary)
        val themeColor = ThemeManager.instance()
            .getColorValue(ThemeManager.ThemeColorKey.MENU_ELEMENT_BACKGROUND_COLOR)

        // State lists are matched in order: the checked state takes the theme colour, and the
        // empty set matches every other state with dark text.
        val csl = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(
                themeColor,
                textColorDark
            )
        )

        tabs.itemTextColor = csl
        tabs.itemIconTintList = csl
        tabs.setPadding(0, 0, 0, 0)
    }

}
