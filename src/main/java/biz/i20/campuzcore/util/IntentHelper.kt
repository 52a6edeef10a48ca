/*
 * Each helper builds a dial, mailto or view intent from a trimmed string and starts it through
 * `start`. `start` logs the error when no app can handle the intent.
 */
package biz.i20.campuzcore.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/**
 * Opens the dialer, the mail app or the browser; blank values open nothing.
 */
object IntentHelper {

    fun dial(activity: Activity, phone: String?) {
        // The blank check runs before trimming, so "  " opens nothing and " 123 " dials "tel:123".
        phone?.takeIf { it.isNotBlank() }?.let { start(activity, Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it.trim()}"))) }
    }

    fun sendEmail(activity: Activity, email: String?) {
        email?.takeIf { it.isNotBlank() }?.let { start(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${it.trim()}"))) }
    }

    fun openUrl(activity: Activity, url: String?) {
        val link = url?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val withScheme = if (link.contains("://")) link else "http://$link"
        start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(withScheme)))
    }

    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }
}
