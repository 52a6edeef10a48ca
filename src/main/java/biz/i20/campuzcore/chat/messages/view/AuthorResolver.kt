/*
 * Turns a possibly null user profile into a chat-kit user: a UserVm wrapping the profile, or the
 * shared AnonymousAvatarVm when the profile is null.
 */
package biz.i20.campuzcore.chat.messages.view

import biz.i20.campuzcore.channel.viewmodel.AnonymousAvatarVm
import biz.i20.campuzcore.channel.viewmodel.UserVm
import biz.i20.data.database.education.UserProfile
import com.stfalcon.chatkit.commons.models.IUser as User

private fun UserProfile?.resolveOrAnonymous(): User {
    return this?.let { UserVm(it) } ?: AnonymousAvatarVm
}

fun UserProfile?.resolve() = resolveOrAnonymous()
