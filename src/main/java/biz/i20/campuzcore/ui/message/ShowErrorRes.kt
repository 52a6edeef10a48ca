package biz.i20.campuzcore.ui.message

import biz.i20.campuzcore.view.alert.AlertManager

/**
 * Shows the error message of [messageRes] in an error alert.
 */
fun showErrorRes(messageRes: Int) = AlertManager.showErrorRes(messageRes, null)
