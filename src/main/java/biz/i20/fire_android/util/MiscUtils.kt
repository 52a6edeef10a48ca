package biz.i20.fire_android.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent

object MiscUtils {

    /**
     * A chooser for the intent that leaves out this app's own activities, so sharing never loops
     * back into the app.
     */
    fun createChooserExcludingSelf(context: Context, intent: Intent, title: CharSequence?): Intent {
        val ownComponents = context.packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo }
            .filter { it.packageName == context.packageName }
            .map { ComponentName(it.packageName, it.name) }
        return Intent.createChooser(intent, title).apply {
            if (ownComponents.isNotEmpty()) {
                putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, ownComponents.toTypedArray())
            }
        }
    }
}
