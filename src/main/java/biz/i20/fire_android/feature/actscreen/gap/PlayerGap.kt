/*
 * Sealed, so showGap's when handles both kinds: error text, or background and logo images.
 */
package biz.i20.fire_android.feature.actscreen.gap

sealed class PlayerGap {
    class ErrorGap(val error: PlayerGapError) : PlayerGap()
    class ImageGap(val imageUrl: String, val logoUrl: String) : PlayerGap()
}
