/*
 * Fallback chat user for posts with no author: a localized anonymous name plus fixed avatar and id
 * strings.
 */
package biz.i20.campuzcore.channel.viewmodel

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import com.stfalcon.chatkit.commons.models.IUser

object AnonymousAvatarVm : IUser {

    override fun getName(): String =
        appContext().getString(R.string.component_channel_anonymous)

    override fun getAvatar(): String = "ANONYMOUS_AVATAR"

    override fun getId(): String = "anonymous"
}
