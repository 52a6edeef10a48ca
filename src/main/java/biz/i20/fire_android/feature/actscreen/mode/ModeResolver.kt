/*
 * Contract for turning an integer player error code into a PlayerGapError.
 */
package biz.i20.fire_android.feature.actscreen.mode

import biz.i20.fire_android.feature.actscreen.gap.PlayerGapError

interface ModeResolver {
    fun resolve(code: Int): PlayerGapError
}
