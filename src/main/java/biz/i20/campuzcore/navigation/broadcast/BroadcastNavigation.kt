/*
 * Extends the base broadcast presenter with a navigator that turns screen keys into this package's
 * fragments and intents, placed in the activity's container view. The live screen receives both
 * the event id and the broadcast id, while online and recorded screens receive only the broadcast
 * id. Keys it does not know go to the AppNavigator defaults.
 */
package biz.i20.campuzcore.navigation.broadcast

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import biz.i20.fire_android.R.id as ViewIds
import biz.i20.fire_android.broadcast.presenter.BroadcastFragment as BasePresenterFragment
import biz.i20.campuzcore.modules.core.managers.AppNavigator
import ru.terrakok.cicerone.Navigator

class BroadcastNavigation(
    activity: Activity? = null,
    fragment: Fragment? = null,
    val eventId: Int,
    broadcastId: Int
) : BasePresenterFragment(activity, fragment, broadcastId) {
    override fun provideNavigator(): Navigator {
        return object : AppNavigator(requireAppCompatActivity, ViewIds.container) {
            override fun createFragment(screenKey: String, data: Any?): Fragment? {
                return when (screenKey) {
                    "BROADCAST_LIVE" -> {
                        // eventId reaches the live fragment as its entity id, where 0 means no
                        // extra event item is shown.
                        return BroadcastLiveFragment.Factory.newInstance(
                            eventId,
                            broadcastId
                        )
                    }
                    // "ACT": the live broadcast has finished (its status watch says so); its act plays as a recording.
                    "BROADCAST_ONLINE", "ACT" -> {
                        BroadcastOnlineFragment.Factory.newInstance(broadcastId)
                    }
                    else -> super.createFragment(screenKey, data)
                }
            }

            override fun createIntent(screenKey: String, data: Any?): Intent? {
                // Only ACT_SHARE is built here, and other intent keys fall through to the base
                // navigator.
                return when (screenKey) {
                    "ACT_SHARE" -> {
                        // The share intent is built from the navigation payload data.
                        shareBroadcast(data)
                    }
                    else -> super.createIntent(screenKey, data)
                }
            }
        }
    }

}
