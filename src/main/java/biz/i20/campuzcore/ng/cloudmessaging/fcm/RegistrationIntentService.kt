/*
 * Runs token registration in a background IntentService whose only work is calling
 * FcmTokenRegistrar.fetchToken; start skips launching it when it already appears among running
 * services.
 */
package biz.i20.campuzcore.ng.cloudmessaging.fcm

import android.app.ActivityManager
import android.app.IntentService
import android.app.Service
import android.content.Context
import android.content.Intent
import biz.i20.campuzcore.paging.appContext
import timber.log.Timber

class RegistrationIntentService: IntentService("RegIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        FcmTokenRegistrar.fetchToken()
    }

    companion object {

        /**
         * Compares the class name of each running service reported by the activity manager with
         * the given class; a null list counts as not running.
         */
        private fun isServiceRunning(context: Context, service: Class<out Service>):
                Boolean = (context.getSystemService(Context.ACTIVITY_SERVICE)
                as ActivityManager).getRunningServices(Int.MAX_VALUE)?.run {
            map { it.service.className }.contains(service.name)
        } ?: false
        fun start(ctx: Context = appContext()) {
            if (!isServiceRunning(ctx, RegistrationIntentService::class.java)) {
                Timber.d("Starting ${RegistrationIntentService::class.java.simpleName}")
                ctx.startService(Intent(ctx, RegistrationIntentService::class.java))
            }
        }

    }
}
