package biz.i20.campuzcore.alert.error

import biz.i20.campuzcore.analytics.events.ErrorSource
import biz.i20.campuzcore.view.alert.AlertManager
import timber.log.Timber

/**
 * Logs [error] and shows it in an error alert.
 */
fun reportError(error: Throwable?) {
    Timber.e(error)
    AlertManager.showThrowable(error, null)
}

/**
 * Logs [error] under the name of the place it came from and shows it in an error alert.
 */
fun reportError(source: ErrorSource, error: Throwable?) {
    Timber.tag(source.name).e(error)
    AlertManager.showThrowable(error, null)
}
