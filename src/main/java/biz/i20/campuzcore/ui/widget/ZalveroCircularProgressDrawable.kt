package biz.i20.campuzcore.ui.widget

import android.content.Context
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ColorHelper

/**
 * A spinning progress circle in the theme's loader colour, already started.
 */
class ZalveroCircularProgressDrawable(context: Context) : CircularProgressDrawable(context) {

    init {
        strokeWidth = 5f
        centerRadius = 30f
        setColorSchemeColors(ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.LOADER_COLOR))
        start()
    }
}
