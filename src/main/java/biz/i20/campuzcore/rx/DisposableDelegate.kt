/*
 * Opens a user's profile from a component, sending every entry point through an authorization
 * check. showUser and showZalveroUser reduce their input to an entity node. showUserProfile then
 * either warns an unauthorized user or loads the entity, and the result is shown as a user view
 * action inside the component. Trackable is delegated to the component, so the load subscription
 * is tracked with it.
 */
package biz.i20.campuzcore.rx

import app.subscription.Trackable
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.channel.viewmodel.UserVm
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.domain.remote.EntityRepository
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import com.stfalcon.chatkit.commons.models.IUser
import io.reactivex.android.schedulers.AndroidSchedulers

class DisposableDelegate(private val component: BaseComponent) : Trackable by component {


    private fun loadUserProfile(userEntity: EntityNode) {
        ViewHelper.showContentProgressBar()
        // Results are observed on the main thread because they drive the UI, and a failed load
        // shows an error alert.
        EntityRepository.current().loadEntity(userEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ActionFactory.userViewAction(it).showInComponent(component)
                }, { ex ->
                    AlertManager.error(ex)
                }).let { track(it) }
    }

    fun showUserProfile(userEntity: EntityNode) {
        val session = UserManager.instance()
        if (session.isAuthorized) {
            loadUserProfile(userEntity)
        } else {
            showAuthorizeWarning()
        }
    }

    fun showUser(user: UserProfile) {
        showUserProfile(user.entity)
    }

    fun showZalveroUser(user: IUser) {
        // Any other IUser implementation is ignored without feedback.
        if (user is UserVm) {
            showUserProfile(user.getUser().entity)
        }
    }

    private fun showAuthorizeWarning() {
        AlertManager.showWarningRes(StringRes.warning_authorize_to_see_user)
    }
}
