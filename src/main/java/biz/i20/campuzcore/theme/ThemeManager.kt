/*
 * Keeps resolved theme colors as ints in preferences, keyed by each ThemeColorKey's colorKey
 * string, and tints buttons from them. A theme arrives as a ThemeMap, usually parsed from JSON
 * that comes from saved preferences or a bundled asset. applyTheme converts each present entry,
 * removes absent keys, fills some gaps from related keys, then notifies subscribers. Saving and
 * applying are separate steps: saveTheme and saveThemeJson store text only, so colors change only
 * when applyTheme, applyThemeJson or loadSavedTheme runs.
 */
package biz.i20.campuzcore.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.campuzcore.util.gson

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.prefs.PreferencesWrapper
import app.util.CommonUtils
import ui.viewext.FabHelper

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ThemeManager(appInstance: AppInstance) : PreferencesWrapper(
        prefs = ZalveroUtils2.getPreferences("ThemeManager", appInstance)) {

    companion object : InstanceCache<ThemeManager>(::ThemeManager)

    /**
     * A PublishSubject reaches only current subscribers, so a late subscriber misses earlier
     * themes; colorStream prepends the current value for that reason.
     */
    private val themeSubject = PublishSubject.create<ThemeManager>()

    /**
     * Mutates the caller's map, and adds the entry only when the key is absent.
     */
    private fun ensureAdditionalColor(theme: ThemeMap) {
        val key = ThemeColorKey.ADDITIONAL_ELEMENTS_COLOR.colorKey
        if (!theme.containsKey(key)) {
            theme[key] = ThemeColor("#00c043")
        }
    }

    // Translucent white over dark colors, translucent black over light ones
    private fun rippleColorFor(color: Int): Int {
        // The alpha byte 0x32 is prefixed to the RGB digits, so the string parses as ARGB.
        return Color.parseColor("#32" + if (FabHelper.isDarkColor(color)) "ffffff" else "000000")
    }

    /**
     * Has the same state rules as getStateListFor, but uses the saas_blue resource when no element
     * default tint is stored.
     */
    fun getDefaultTintStateList(): ColorStateList {
        return if (isColorSet(ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR))
            getStateListFor(ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)
        else
            buildStateList(ContextCompat.getColor(appContext(), ColorRes.saas_blue))
    }

    fun buildStateList(color: Int): ColorStateList {

        val ripple = rippleColorFor(color)

        // ColorStateList picks the first matching spec, so pressed wins over disabled, and the
        // empty array must stay last because it matches every state.
        val states = listOf(
                intArrayOf(android.R.attr.state_pressed) to ColorUtils.compositeColors(ripple, color),
                intArrayOf(-android.R.attr.state_enabled) to ColorUtils.compositeColors(Color.parseColor("#88ffffff"), color),
                intArrayOf() to color
        )

        return ColorStateList(states.map { it.first }.toTypedArray(), states.map { it.second }.toIntArray())
    }

    fun getStateListFor(
            colorType: ThemeColorKey
    ): ColorStateList {
        val color = getColorValue(colorType)
        return buildStateList(color)
    }


    /**
     * Has no pressed entry. It is used for views that get a separate rippleColor in
     * applyTintColor.
     */
    fun buildDisabledStateList(color: Int): ColorStateList {
        val states = listOf(
                intArrayOf(-android.R.attr.state_enabled) to ColorUtils.compositeColors(Color.parseColor("#88ffffff"), color),
                intArrayOf() to color
        )

        return ColorStateList(states.map { it.first }.toTypedArray(), states.map { it.second }.toIntArray())
    }

    fun getColorValue(
            type: ThemeColorKey
    ) : Int {
        // Only the two loader keys default to black. Any other unset key returns 0, a transparent
        // color, so only isColorSet tells unset from transparent.
        val defaultValue = when(type) {
            ThemeColorKey.LOADER_COLOR -> Color.BLACK
            ThemeColorKey.START_LOADER_COLOR -> Color.BLACK
            else -> 0
        }
        return getInt(type.colorKey, defaultValue)
    }

    fun isColorSet(type: ThemeColorKey)
            = this.contains(type.colorKey)

    /**
     * Removing keys absent from the theme stops colors of an earlier theme from lingering; the
     * fallbacks below then refill some of them.
     */
    fun applyTheme(theme: ThemeMap) {
        ensureAdditionalColor(theme)
        ThemeColorKey.values().forEach { colorObj ->
            val colorKey = colorObj.colorKey
            if (theme.containsKey(colorKey)) {
                // Color.parseColor throws on malformed hex, which stops the loop with earlier keys
                // already written and no event emitted.
                theme.getValue(colorKey).toColorInt().let { put(colorKey, it) }
            } else {
                remove(colorKey)
            }
        }
        // For this project the loader color is forced to saas_blue, whatever the theme says.
        if (ZalveroUtils2.isCurrentProject("fmsh")) {
            ContextCompat.getColor(appContext(), ColorRes.saas_blue).let {
                put(ThemeColorKey.LOADER_COLOR.colorKey, it)
            }
        }

        // Colors missing from the theme fall back to related ones
        setDefaultColor(ThemeColorKey.LOADER_COLOR, ThemeColorKey.TINT_COLOR)
        // These run in order, so each fallback reads a value filled just above. With tintColor
        // missing, loaderColor, startLoaderColor and emptyTextColor all become 0.
        setDefaultColor(ThemeColorKey.START_LOADER_COLOR, ThemeColorKey.LOADER_COLOR)
        setDefaultColor(ThemeColorKey.EMPTY_TEXT_COLOR, ThemeColorKey.LOADER_COLOR)
        setDefaultColor(ThemeColorKey.SAAS_MENU_BUTTON_COLOR, ThemeColorKey.TINT_COLOR)
        setDefaultColor(ThemeColorKey.MENU_TINT_COLOR, ThemeColorKey.TINT_COLOR)
        setDefaultColor(ThemeColorKey.MENU_ELEMENT_TINT_COLOR, ThemeColorKey.MENU_TINT_COLOR)

        // Emitted only after every write, so subscribers reading getColorValue see the complete
        // theme.
        themeSubject.onNext(this)
    }

    /**
     * Copies the fallback even when that key is unset, storing its default. Afterwards
     * isColorSet(key) is true.
     */
    private fun setDefaultColor(key : ThemeColorKey, fallbackColor: ThemeColorKey) {
        if (!isColorSet(key))
            put(key.colorKey, getColorValue(fallbackColor))
    }

    fun applyThemeJson(themeJsonString: String) {

        // Gson yields null for empty input, and then nothing is applied or emitted. Malformed JSON
        // throws instead.
        val theme = gson.fromJson(themeJsonString, ThemeMap::class.java)
        if (theme != null) {
            applyTheme(theme)
        }
    }

    fun loadSavedTheme(ctx: Context) {
        applyThemeJson(getSavedThemeJson(ctx))
    }

    /**
     * A blank or never-saved value falls back to the bundled theme.json asset.
     */
    fun getSavedThemeJson(ctx: Context): String {

        val str = getString("PREFERENCES_THEME_JSON", "")
        return if (str.isBlank()) CommonUtils.readAsset(ctx, "theme.json") else str
    }

    /**
     * hide() keeps callers from casting back to the subject and emitting themes themselves.
     */
    val onThemeChanged: Observable<ThemeManager>
        get() = themeSubject.hide()

    fun saveTheme(theme: ThemeMap) {
        saveThemeJson(gson.toJson(theme))
    }

    fun saveThemeJson(themeJsonString: String) {
        put("PREFERENCES_THEME_JSON", themeJsonString)
    }

    fun applyButtonTint(btn: View) {

        if (isColorSet(ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)) {
            applyTintByType(btn, ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)
        } else {
            applyTintColor(btn, ContextCompat.getColor(appContext(), ColorRes.saas_blue))
        }
    }

    /**
     * MaterialButton extends Button, so it must be checked first. Views of any other type are left
     * untouched.
     */
    fun applyTintColor(btn: View, color: Int) {
        if (btn is MaterialButton) {
            btn.backgroundTintList = buildDisabledStateList(color)
            btn.rippleColor = ColorStateList.valueOf(rippleColorFor(color))
        } else if (btn is Button) {
            // A plain Button gets no rippleColor, so its pressed look comes from the full state
            // list.
            btn.backgroundTintList = buildStateList(color)
        } else if (btn is FloatingActionButton) {
            btn.backgroundTintList = buildDisabledStateList(color)
            btn.rippleColor = rippleColorFor(color)
        }
    }

    fun applyTintByType(btn: View, colorType: ThemeColorKey) {
        applyTintColor(btn, getColorValue(colorType))
    }

    /**
     * Emits this key's value on every applyTheme, even when that value did not change.
     */
    fun onColorChanged(colorType: ThemeColorKey): Observable<Int> {
        return onThemeChanged.map {
            it.getColorValue(
                    colorType
            )
        }
    }

    /**
     * Emits the stored value at call time, then the value after each later applyTheme.
     */
    fun colorStream(colorType: ThemeColorKey): Observable<Int> {
        return Observable.merge(Observable.just(getColorValue(colorType)),
                onColorChanged(
                        colorType
                ))
    }

    /**
     * Each string is both the theme JSON key and the preference key, so renaming one breaks saved
     * and bundled themes.
     */
    enum class ThemeColorKey(val colorKey: String) {
        SEPARATE_BASE_COLOR("separateBaseColor"),
        MENU_ELEMENT_BACKGROUND_COLOR("menuElementBackgroundColor"),
        MENU_ELEMENT_TINT_COLOR("menuElementTintColor"),
        BASE_DARK_COLOR("baseDarkColor"),
        TINT_COLOR("tintColor"),
        LOADER_COLOR("loaderColor"),
        START_LOADER_COLOR("startLoaderColor"),
        EMPTY_TEXT_COLOR("emptyTextColor"),
        CLOSED_TINT_COLOR("closedTintColor"),
        BASE_COLOR("baseColor"),
        GRADIENT_END_COLOR("gradientEndColor"),
        GRADIENT_START_COLOR("gradientStartColor"),
        SEPARATE_TABLE_COLOR("separateTableColor"),
        TABLE_VIEW_CELL_SELECTOR_COLOR("tableViewCellSelectColor"),
        ACTIVE_INDOOR_COLOR("activeIndoorColor"),
        PASSIVE_INDOOR_COLOR("passiveIndoorColor"),
        ELEMENT_DEFAULT_TINT_COLOR("elementDefaultTintColor"),
        MENU_TINT_COLOR("menuTintColor"),
        SAAS_MENU_BUTTON_COLOR("saasMenuButtonColor"),
        STATUS_BAR_COLOR("statusBarColor"),
        ADDITIONAL_ELEMENTS_COLOR("additionalElementColor"),
        BUTTON_EVENT_COLOR("buttonEventColor")
    }
}
