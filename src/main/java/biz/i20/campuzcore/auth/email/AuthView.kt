/*
 * Lets the presenter render the form state and report a finished authorization.
 */
package biz.i20.campuzcore.auth.email

import biz.i20.fire_android.ui.base.BaseView

interface AuthView : BaseView {

    fun render(vm: AuthLoginPasswordVm)
    fun onFinished()
}
