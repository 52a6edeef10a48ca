/*
 * Sends errors and resource messages to the AlertManager singleton and resolves string resources
 * through the held Context. Only the string lookups use ctx.
 */
package biz.i20.campuzcore.viewholder

import android.content.Context
import biz.i20.campuzcore.view.alert.AlertManager

internal class ContextLogger(private val ctx: Context) {

    fun logError(e: Throwable) {
        AlertManager.instance.reportError(e)
    }

    fun logMessage(resourceId: Int) {
        AlertManager.instance.reportRes(resourceId)
    }

    /**
     * logDebug shows a warning alert, logNotice a success alert and logWarning an info alert.
     */
    fun logDebug(resourceId: Int) {
        AlertManager.instance.showWarningRes(resourceId)
    }

    fun logNotice(resourceId: Int) {
        AlertManager.instance.showSuccessRes(resourceId)
    }

    fun logWarning(resourceId: Int) {
        AlertManager.instance.showInfoRes(resourceId)
    }

    fun getString(resourceId: Int): String = ctx.getString(resourceId)
    fun getFormattedString(resourceId: Int, vararg args: Any): String =
        ctx.getString(resourceId, *args)

}
