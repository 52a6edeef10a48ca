package biz.i20.campuzcore.notify.message

import biz.i20.campuzcore.view.alert.AlertManager

/**
 * Shows the message as a warning alert.
 */
fun warning(message: CharSequence?) = AlertManager.showWarning(message)
