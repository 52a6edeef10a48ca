package biz.i20.campuzcore.util

import android.app.Activity
import android.content.Intent

/**
 * Hands a text to the apps that share it.
 */
object ShareUtils {

    fun shareText(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
