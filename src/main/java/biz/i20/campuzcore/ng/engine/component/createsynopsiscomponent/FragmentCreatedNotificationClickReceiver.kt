/*
 * Handles a tap on the fragment-created notification. It saves the stream id, start time and
 * message from the broadcast's extras in the current FragmentCreatedStore, then opens the menu
 * screen on the current activity, if there is one.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import biz.i20.campuzcore.auth.session.ScreenNavigator

class FragmentCreatedNotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "ACTION_FRAGMENT_CREATED_NOTIFICATION_CLICKED") {
            // Without extras, nothing is saved and no screen is opened.
            intent.extras?.let { extras ->
                FragmentCreatedStore.getCurrent().saveStream(
                    extras.getInt("EXTRA_STREAM_ID"),
                    extras.getLong("EXTRA_START_TIME"),
                    extras.getString("EXTRA_STREAM_MESSAGE")
                )
                with(ScreenNavigator){
                    currentActivity()?.let { openMenuScreen(it) }
                }
            }
        }
    }
}
