/*
 * Holds one theme color as hex text with an optional opacity, and converts it to a packed color
 * int.
 */
package biz.i20.campuzcore.theme

import android.graphics.Color

import androidx.core.graphics.ColorUtils

import com.google.gson.annotations.SerializedName

data class ThemeColor(
    @SerializedName("HEX") private val hex: String, @SerializedName("alpha") val alpha: Float? = null
) {
    fun toColorInt(): Int {
        // The alpha argument replaces any alpha in the hex: alpha 0.5 gives 127, and null gives
        // 255.
        return ColorUtils.setAlphaComponent(Color.parseColor(hex),
                ((alpha ?: 1f) * 255).toInt())
    }

    override fun toString(): String {
        return listOfNotNull(hex, alpha).joinToString(", ")
    }
}
