/*
 * Wraps a Post as a chat message, reading its text, id and seconds-based creation time directly
 * from it.
 */
package biz.i20.campuzcore.channel.viewmodel

import biz.i20.data.database.channel.model.Post
import com.stfalcon.chatkit.commons.models.IUser
import java.util.Date
import java.util.concurrent.TimeUnit

class PostVm(
    private val post: Post
) : PostInfo {

    override fun getText(): String =
        post.info

    /**
     * created is in seconds, so 1 becomes 1000 ms.
     */
    override fun getCreatedAt(): Date =
        Date(TimeUnit.SECONDS.toMillis(post.created))

    override fun getPost(): Post = post

    override fun getId(): String =
        post.id.toString()

    fun getAvatar(): IUser = avatarVm

    fun isAnonymous(): Boolean =
        post.isAuthoredByMe

    /**
     * Built once; posts without an author share AnonymousAvatarVm.
     */
    private val avatarVm: IUser by lazy {
        post.getAuthor()?.let(::UserVm) ?: AnonymousAvatarVm
    }

    override fun getUser(): IUser = getAvatar()
}
