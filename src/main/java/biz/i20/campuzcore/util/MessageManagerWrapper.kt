package biz.i20.campuzcore.util

import biz.i20.campuzcore.view.alert.AlertManager

/**
 * Shows a failure to the user as an error alert.
 */
object MessageManagerWrapper {
    fun error(throwable: Throwable?) {
        AlertManager.showThrowable(throwable, null)
    }
}
