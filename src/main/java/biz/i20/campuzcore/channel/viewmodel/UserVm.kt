/*
 * Presents a UserProfile as a chat user. Equality follows the wrapped profile because this is a
 * data class.
 */
package biz.i20.campuzcore.channel.viewmodel

import biz.i20.campuzcore.channel.post.AvatarLoader
import biz.i20.data.database.education.UserProfile
import com.stfalcon.chatkit.commons.models.IUser

data class UserVm(
    private val user: UserProfile
) : IUser {

    override fun getName(): String =
        "${user.surName} ${user.name}".trim()

    /**
     * Falls back to a fixed marker string when no avatar URL exists.
     */
    override fun getAvatar(): String =
        AvatarLoader.userAvatarUrl(user) ?: "NO_AVATAR"

    fun getUser(): UserProfile = user

    override fun getId(): String = user.id.toString()

    companion object
}
