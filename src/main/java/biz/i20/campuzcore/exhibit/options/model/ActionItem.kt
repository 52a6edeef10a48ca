package biz.i20.campuzcore.exhibit.options.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One option of an entity menu or one icon of a top bar: an id, an icon, a title and what a tap
 * does. A disabled option is shown but not tappable; colour resources of 0 keep the theme's.
 */
class ActionItem(
    val id: Int = 0,
    @DrawableRes val icon: Int = 0,
    val title: String = "",
    val onClick: () -> Unit = {},
    val isEnabled: Boolean = true,
    @ColorRes val iconColorRes: Int = 0,
    @ColorRes val textColorRes: Int = 0,
) {
    constructor(id: Int, icon: Int, text: String, click: () -> Unit) :
            this(id, icon, text, click, true)

    @get:DrawableRes
    val iconRes: Int get() = icon

    val action: () -> Unit get() = onClick

    companion object {
        /**
         * A top bar icon without a title.
         */
        fun create(@DrawableRes iconRes: Int, onClick: () -> Unit): ActionItem =
            ActionItem(icon = iconRes, onClick = onClick)

        fun menuAction(@DrawableRes iconRes: Int, onClick: () -> Unit): ActionItem = create(iconRes, onClick)
    }
}
