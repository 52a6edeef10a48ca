/*
 * Gatekeeps screens that need a signed-in user: a check passes for an authorized session or
 * anonymous-allowed content, otherwise it warns the user and opens the sign-in flow.
 */
package biz.i20.campuzcore.util

import android.app.Activity
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.view.alert.AlertManager

/**
 * Проверяет открытие запретных по авторизации страниц
 */
object AuthGuard {

    fun checkAuthorized(
        availableForAnonymous: () -> Boolean,
        activity: Activity
    ): Boolean {
        // The lambda runs only when the user is not authorized, since || short-circuits.
        if (UserManager.instance.isAuthorized || availableForAnonymous())
            return true
        AlertManager.instance.showWarning(activity.getString(R.string.you_must_sign_in))
        ActionFactory.shared.authAction().showInActivity(activity)
        return false
    }

    /**
     * Defaults to rejecting anonymous users.
     */
    fun checkAuthorizedForComponent(availableForAnonymous: () -> Boolean = { false }, component: BaseComponent) : Boolean {
        return checkAuthorized(availableForAnonymous, component.activity)
    }


}
