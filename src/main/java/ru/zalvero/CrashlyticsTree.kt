/*
 * Forwards each message Timber hands it to Firebase Crashlytics as a log line, ignoring the tag.
 * For ERROR priority it also records a non-fatal exception.
 */
package ru.zalvero

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        crashlytics.log(message)

        if (priority == Log.ERROR) {
            if (t != null) {
                crashlytics.recordException(t)
            } else {
                // Without a throwable, a non-blank message is wrapped in a RuntimeException so it
                // still shows as an exception; a blank one is only logged.
                var error = if (message.isNullOrBlank()) null else RuntimeException(message)
                if (error != null) {
                    crashlytics.recordException(error)
                }
            }
        }
    }
}
