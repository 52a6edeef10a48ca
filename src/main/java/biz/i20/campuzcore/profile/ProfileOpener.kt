package biz.i20.campuzcore.profile

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.education.UserProfile

/**
 * Opens the profile screen of a user from a component.
 */
class ProfileOpener(private val component: BaseComponent) {

    fun open(user: UserProfile) {
        ActionFactory.userViewAction(user.entity).showInComponent(component)
    }
}
