package biz.i20.campuzcore.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/**
 * Opens web pages in the device's browser.
 */
object BrowserUtils {

    fun openWebUrl(activity: Activity, url: String) {
        if (url.isBlank()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }
}
