package biz.i20.campuzcore.util

import androidx.core.graphics.ColorUtils

object ColorUtil {
    /**
     * The colour [ratio] of the way from [from] to [to], channel by channel: 0 gives [from], 1
     * gives [to].
     */
    fun blendColors(ratio: Float, from: Int, to: Int): Int = ColorUtils.blendARGB(from, to, ratio)
}
