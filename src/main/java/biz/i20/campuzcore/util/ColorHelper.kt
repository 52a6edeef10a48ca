/*
 * Builds colour state lists and background drawables for the pressed, checked and active states.
 * It also parses colour strings stored on EntityNode records and reads colours from the current
 * theme through ThemeManager.getCurrent(). A transparent input means no colour: the matching state
 * entry is left out instead of being filled with a transparent one. The theme helpers read the
 * theme again on each call, so they return the colours of whichever theme is current at that
 * moment.
 */
package biz.i20.campuzcore.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.data.database.entity.EntityNode
import androidx.core.graphics.ColorUtils
import ui.viewext.FabHelper

object ColorHelper {

    /**
     * A transparent normal colour leaves only the pressed entry, so a lookup for an unpressed
     * state finds no match. A transparent pressed colour leaves only the catch-all entry. When
     * both entries exist, pressed comes first because ColorStateList uses the first spec that
     * matches, and the empty state set matches every state.
     */
    fun createPressedColorStateList(normalColor: Int, pressedColor: Int): ColorStateList =
        if (normalColor == Color.TRANSPARENT) {
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed)), intArrayOf(pressedColor))
        } else if (pressedColor == Color.TRANSPARENT)
            ColorStateList(arrayOf(intArrayOf()), intArrayOf(normalColor))
        else ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(pressedColor, normalColor))

    /**
     * The ripple is added before the plain fill because StateListDrawable picks the first matching
     * entry, and the empty state set matches everything. If both colours are transparent, the
     * drawable has no states at all.
     */
    fun createStateListDrawable(color: Int, pressedColor: Int): StateListDrawable = StateListDrawable().apply {
        if (pressedColor != Color.TRANSPARENT)
            FabHelper.createRippleDrawable(pressedColor).let { addState(intArrayOf(android.R.attr.state_pressed), it) }
        if (color != Color.TRANSPARENT) {
            addState(intArrayOf(), ColorDrawable(color))
        }
    }

    /**
     * The colour is passed as the pressed colour over a transparent normal one, so each view shows
     * only the ripple on press and no fill at rest. A new drawable is built for each view, so no
     * two views share one.
     */
    fun applyBackgrounds(color: Int, vararg views: View) = views.forEach {
        createStateListDrawable(Color.TRANSPARENT, color).let { colorStateList ->
            setBackgroundSafe(it, colorStateList)
        }
    }

    fun setBackgroundSafe(view: View?, drawable: Drawable?) {
        if (view != null) view.background = drawable
    }

    fun getProgramColor(program: EntityNode) = parseEntityColor(program, "colorHEX", Color.TRANSPARENT)

    /**
     * A blank value, or a string that Color.parseColor rejects with IllegalArgumentException,
     * gives defaultColor. For example, "#FF0000" gives opaque red, 0xFFFF0000.
     */
    fun parseEntityColor(coloredEntity: EntityNode, colorKey: String, defaultColor: Int) =
        defaultColor.run {
            coloredEntity.getString(colorKey).let {
                if (!it.isBlank()) try {
                    Color.parseColor(it)
                } catch (iae: IllegalArgumentException) {
                    defaultColor
                } else defaultColor
            }
        }

    /**
     * Entry order decides priority. Pressed beats checked, active and activated, which all map to
     * activeColor. The empty set comes last and supplies defaultColor for every other state.
     */
    fun createStateColorList(defaultColor: Int, pressedColor: Int, activeColor: Int) = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_active),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf()
        ),
        intArrayOf(pressedColor, activeColor, activeColor, activeColor, defaultColor)
    )

    /**
     * The pressed colour is transparent, so the list holds one catch-all entry with the theme
     * colour.
     */
    fun createThemeColorStateList(baseColor: ThemeManager.ThemeColorKey) =
        createPressedColorStateList(ThemeManager.getCurrent().getColorValue(baseColor), Color.TRANSPARENT)

    /**
     * Without this rename, the property's Java getter would have the same JVM signature as
     * getThemeColorStateList() below, and the two would clash.
     */
    @get:JvmName("themeColorStateListValue")
    val themeColorStateList
        get() = ThemeManager.getCurrent().let {
            it.getDefaultTintStateList()
        }

    /** The same list, under the getter name the dialogs and sections call. */
    fun getThemeColorStateList() = themeColorStateList

    /**
     * The theme is fetched once and applied to every view in the list.
     */
    fun applyTheme(vararg btn: View) = ThemeManager.getCurrent().let { theme -> btn.forEach { theme.applyButtonTint(it) } }

    fun createGradientDrawable(
        orientation: GradientDrawable.Orientation,
        startThemeGradient: ThemeManager.ThemeColorKey,
        endThemeGradient: ThemeManager.ThemeColorKey
    ): GradientDrawable = ThemeManager.getCurrent().run {
        val endColor = getColorValue(endThemeGradient)
        val startColor = getColorValue(startThemeGradient)
        // The start colour comes first in the array, so it is drawn at the origin side of the
        // orientation.
        GradientDrawable(orientation, intArrayOf(startColor, endColor))
    }

    /**
     * The alpha fraction is scaled to 255 and truncated: 0.5 gives 127. A fraction outside 0..1
     * gives a component outside 0..255, which ColorUtils.setAlphaComponent rejects with
     * IllegalArgumentException.
     */
    fun applyAlpha(color: Int, alpha: Float) = ColorUtils.setAlphaComponent(color, (255 * alpha).toInt())

    /**
     * The default alpha of 1 becomes 255, so the theme colour stays fully opaque.
     */
    fun getColorWithAlpha(color: ThemeManager.ThemeColorKey, alpha: Float = 1f/* 100% */) =
        applyAlpha(ThemeManager.getCurrent().getColorValue(color), alpha)

    /** The theme's colour for this key. */
    fun themeColor(color: ThemeManager.ThemeColorKey): Int = ThemeManager.getCurrent().getColorValue(color)

}
