package biz.i20.campuzcore.ui.engine.component

import biz.i20.campuzcore.component.UserProfileComponent

/**
 * The "userProfile" component: the signed-in user's profile page.
 */
typealias UserProfilePage = UserProfileComponent
