package biz.i20.campuzcore.view

import androidx.annotation.StringRes
import biz.i20.campuzcore.view.alert.AlertManager

/**
 * Shows the message as an information alert of the current screen.
 */
fun showMessage(@StringRes messageRes: Int) = AlertManager.showInfoRes(messageRes)
