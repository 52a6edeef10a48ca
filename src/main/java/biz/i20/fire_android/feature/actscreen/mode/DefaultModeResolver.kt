/*
 * Maps player error codes to a PlayerGapError category: codes 101 and 150 become
 * TRANSLATION_ONLY_WEB, and every other code, listed or not, becomes OTHER.
 */
package biz.i20.fire_android.feature.actscreen.mode

import biz.i20.fire_android.feature.actscreen.gap.PlayerGapError

class DefaultModeResolver : ModeResolver {
    override fun resolve(code: Int): PlayerGapError {
        return when (code) {
            100 -> PlayerGapError.OTHER
            101 -> PlayerGapError.TRANSLATION_ONLY_WEB
            150 -> PlayerGapError.TRANSLATION_ONLY_WEB
            2 -> PlayerGapError.OTHER
            5 -> PlayerGapError.OTHER
            else -> PlayerGapError.OTHER
        }
    }
}
