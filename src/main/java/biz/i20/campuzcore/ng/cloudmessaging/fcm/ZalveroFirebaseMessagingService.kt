/*
 * Receives incoming FCM messages and, when push notifications are enabled in the language
 * settings, parses each one into a notification object. The screen activity currently shown gets
 * the first chance to consume it. Only when it is not consumed is a system notification built and
 * posted under the parsed notification id.
 */
package biz.i20.campuzcore.ng.cloudmessaging.fcm

import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.modules.features.push.notification.NotificationHelper
import biz.i20.campuzcore.modules.features.push.notification.NotificationParser
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class ZalveroFirebaseMessagingService : FirebaseMessagingService() {

    private val pushSettings = ZalveroApplication.languageSettings
    private val pushRouter = SessionController.obtainInstance()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d("FCM Push obtained ${remoteMessage.toIntent().extras}")
        // The setting is checked on each message rather than once when the service is created.
        if (pushSettings.pushNotificationsEnabled) {
            // A message the parser cannot turn into a notification yields null and is dropped
            // without a log entry.
            NotificationParser.fromMessage(remoteMessage)?.let { ntf ->
                // The visible screen may handle the push itself instead of showing a notification
                val intercepted = (ScreenNavigator.currentActivity() as? biz.i20.campuzcore.ui.activity.screen.ScreenActivity)?.consumePush(ntf) ?: false
                Timber.d("FCM Push intercepted=$intercepted")
                if (!intercepted) {
                    val notification = ntf.buildNotification(this)
                    NotificationHelper.postNotification(this, notification, ntf.getNotificationId())
                }
            }
        }
    }
}
