package biz.i20.fire_android.config.toggle

import android.graphics.Color
import biz.i20.campuzcore.auth.session.flags.FeatureFlags

/**
 * The module's alternative branding, switched by the server's "alternativeBranding" function: its
 * fire button, its ripple colour, and labels that carry the default replacer emoji.
 */
object FeatureToggle {
    private const val KEY = "alternativeBranding"

    fun isEnabled(): Boolean = FeatureFlags.isEnabled(KEY)

    fun isActive(): Boolean = isEnabled()

    fun isAlternativeBranding(): Boolean = isEnabled()

    @Suppress("FunctionName")
    fun IncludeEmoji(): Boolean = isEnabled()

    fun getRippleColor(): Int = Color.argb(0x66, 0xFF, 0x98, 0x00)
}
