/*
 * Online broadcast screen that takes its arguments from the base fragment's newArgs. When ratings
 * are turned off in settings, it hides the live controls once the base view has been created.
 */
package biz.i20.campuzcore.navigation.broadcast

import android.os.Bundle
import android.view.View
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.fire_android.broadcast.online.BroadcastOnlineFragment as BaseOnlineFragment

class BroadcastOnlineFragment : BaseOnlineFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!SettingsManager.settings.isRatingEnabled()) {
            binding.liveControls.root.visibility = View.GONE
        }
    }

    companion object Factory {
        fun newInstance(broadcastId: Int): BroadcastOnlineFragment {
            return BroadcastOnlineFragment().apply {
                arguments = BaseOnlineFragment.newArgs(broadcastId)
            }
        }
    }
}
