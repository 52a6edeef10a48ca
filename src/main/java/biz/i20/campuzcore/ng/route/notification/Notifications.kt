package biz.i20.campuzcore.ng.route.notification

import androidx.annotation.StringRes
import biz.i20.campuzcore.paging.appContext

/**
 * In-app notification messages.
 */
object Notifications {

    /**
     * The text of the message with this string resource.
     */
    fun message(@StringRes textRes: Int): CharSequence = appContext().getString(textRes)
}
