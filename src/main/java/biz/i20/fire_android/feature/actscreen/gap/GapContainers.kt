/*
 * The portrait and fullscreen parents between which one gap view is moved.
 */
package biz.i20.fire_android.feature.actscreen.gap

import android.view.ViewGroup

class GapContainers(
    val portraitContainer: ViewGroup,
    val fullscreenContainer: ViewGroup,
)
