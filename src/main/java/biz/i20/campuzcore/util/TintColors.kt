/*
 * Returns the current theme's colour for a key in three forms: a raw int, a ColorDrawable of that
 * int, or a ColorStateList built by ColorHelper.
 */
package biz.i20.campuzcore.util

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import biz.i20.campuzcore.theme.ThemeManager

object TintColors {

    @JvmStatic
    fun colorDrawable(colorType: ThemeManager.ThemeColorKey): ColorDrawable {
        return ColorDrawable(colorInt(colorType))
    }

    @JvmStatic
    fun colorInt(colorType: ThemeManager.ThemeColorKey): Int
        = ThemeManager.getCurrent().getColorValue(colorType)

    @JvmStatic
    fun colorStateList(colorType: ThemeManager.ThemeColorKey): ColorStateList
        = ColorHelper.createThemeColorStateList(colorType)
}
