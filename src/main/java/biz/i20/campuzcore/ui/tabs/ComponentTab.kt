package biz.i20.campuzcore.ui.tabs

import biz.i20.campuzcore.ui.activity.screen.ScreenFragment

data class ComponentTab(
    val id: Int = 0,
    val title: String = "",
    private val fragment: ScreenFragment? = null,
    private val fragmentCreator: (() -> ScreenFragment)? = null
) {
    // Uses the given fragment, otherwise creates one with the creator
    val resolvedFragment get() = fragment ?: fragmentCreator?.invoke() ?: throw RuntimeException()

    /**
     * Null when the tab relies on a creator, because created fragments are never kept here.
     */
    val cachedFragment get() = fragment
}
