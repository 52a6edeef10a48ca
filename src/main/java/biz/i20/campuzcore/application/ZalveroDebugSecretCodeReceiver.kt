/*
 * Any broadcast delivered here switches the debug preference on and then refreshes
 * ScreenNavigator. The intent's action and extras are never read.
 */
package biz.i20.campuzcore.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import biz.i20.campuzcore.auth.session.DebugPreferences
import biz.i20.campuzcore.auth.session.ScreenNavigator

class ZalveroDebugSecretCodeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DebugPreferences.setDebug(true)
        ScreenNavigator.refresh()
    }

}
