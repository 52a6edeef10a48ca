package biz.i20.campuzcore.util

import biz.i20.campuzcore.theme.ThemeManager

object ThemeUtil {
    /**
     * The colour the current theme sets for this key.
     */
    fun getColor(key: ThemeManager.ThemeColorKey) = ThemeManager.getCurrent().getColorValue(key)
}
