package biz.i20.campuzcore.view.alert

import androidx.annotation.StringRes
import biz.i20.campuzcore.component.BaseComponent

/**
 * Warns the user with the given text, as the component's warning message.
 */
fun BaseComponent.showAlert(@StringRes message: Int) = showSnackbar(message)
