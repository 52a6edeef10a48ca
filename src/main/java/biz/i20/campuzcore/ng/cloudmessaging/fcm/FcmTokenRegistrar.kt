/*
 * Requests the current Firebase Cloud Messaging token asynchronously. When the task succeeds, the
 * token is passed to the API manager's sendPushToken. A failed task is only logged with its
 * exception.
 */
package biz.i20.campuzcore.ng.cloudmessaging.fcm

import biz.i20.campuzcore.network.ZalveroApiManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

object FcmTokenRegistrar {

    private fun onTokenComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val pushToken = task.result
            uploadToken(pushToken)
            Timber.d("FCM push token is $pushToken")
        } else {
            Timber.e(task.exception, "getInstanceId failed")
        }
    }

    private fun uploadToken(pushToken: String) {
        ZalveroApiManager
                .current().sendPushToken(pushToken)
    }

    /**
     * Returns at once; the token arrives later through the task's completion listener.
     */
    fun fetchToken() {
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener(this::onTokenComplete)
    }

}
