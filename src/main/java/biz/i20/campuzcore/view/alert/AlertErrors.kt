package biz.i20.campuzcore.view.alert

/**
 * Shows an error alert for the throwable; a null throwable shows nothing.
 */
fun error(throwable: Throwable?) = AlertManager.showThrowable(throwable, null)

/**
 * Shows an error alert with the text of a string resource.
 */
fun error(messageRes: Int) = AlertManager.showErrorRes(messageRes, null)

fun AlertManager.error(throwable: Throwable?) = showThrowable(throwable, null)

fun AlertManager.error(messageRes: Int) = showErrorRes(messageRes, null)

fun AlertManager.error(message: CharSequence?) = showError(message, null)
