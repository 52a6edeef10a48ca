package biz.i20.fire_android.act.player

import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.ui.base.BaseFragment

/**
 * The fragment form of the act player: the view ActPlayerPresenter drives, tracking the
 * presenter's subscriptions. The act player the app opens is feature.actscreen.ActPlayerView.
 */
abstract class ActPlayerFragment : BaseFragment(), ActPlayerView {

    /** Shows the act's fire summary on the firebar. */
    abstract fun setFiregramInfo(info: ActSummary)
}
