package biz.i20.campuzcore.util

import android.graphics.Color
import android.view.View
import biz.i20.campuzcore.auth.session.ScreenNavigator

/**
 * Progress overlays on a container view or above the whole screen of the top component.
 */
object ZalveroViewUtil {

    fun showProgressBar(view: View?) = ViewHelper.showProgressBarDelayed(view)

    fun showProgressBarDelayed(view: View?) = ViewHelper.showProgressBarDelayed(view)

    fun showProgressBarDelayedWithColor(view: View, color: Int) = ViewHelper.showProgressBarDelayedWithColor(view, color)

    fun hideProgressBar(view: View?) = ViewHelper.hideProgressBarDelayed(view)

    fun showContentProgressBar() = ViewHelper.showContentProgressBar()

    fun showContentProgressBar(color: Int) = ViewHelper.showContentProgressBar(color)

    fun showProgressBarAboveWholeScreen() = showContentProgressBar(Color.TRANSPARENT)

    fun hideProgressBarAboveWholeScreen() = hideProgressBar(contentView())

    /**
     * Screen density snapped to the scales the image server renders.
     */
    fun densityForImagesRequest(): Float = ViewHelper.nearestRatingScale

    private fun contentView(): View? =
        ScreenNavigator.currentActivity()?.findViewById(android.R.id.content)
}
