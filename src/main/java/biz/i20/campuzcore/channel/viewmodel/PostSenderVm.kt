/*
 * Builds a preview line for a Post. It prefers the post text, then an image label, then the
 * capitalized sender name. When isAnonymous is true it prefixes the localized "you" string. Date,
 * id, post and user are delegated to a wrapped PostVm.
 */
package biz.i20.campuzcore.channel.viewmodel

import android.content.Context
import biz.i20.data.database.R
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.education.UserProfile
import com.stfalcon.chatkit.commons.models.IUser
import java.util.Date

class PostSenderVm(
    private val context: Context, private val post: Post
) : PostInfo {

    private val postVm: PostVm = PostVm(post)

    private fun getAttachmentLabel(context: Context): String? =
        if (hasContent()) context.getString(R.string.image) else null

    private fun getSenderName(): String? {
        // The sender comes from the asset image entity, and its type selects how the name is read.
        val e = post.getAssetImage() ?: return null
        return when (e.type) {
            "user" -> UserProfile(e).fullName
            "channel" -> Channel(e).name
            else -> e.getString("name")
        }
    }

    private fun getPostText(): String? =
        post.info.takeIf { it.isNotBlank() }

    /**
     * For example, info "  " with a blank imageUrl, no assets and a "user" asset image yields that
     * UserProfile's fullName, capitalized. With no asset image the result is empty.
     */
    private fun resolveDisplayName(context: Context): String =
        getPostText() ?: getAttachmentLabel(context) ?: getSenderName()?.capitalize().orEmpty()

    override fun getText(): String {
        val text = resolveDisplayName(context)
        return if (isAnonymous()) {
            "${context.getString(R.string.you)} $text"
        } else {
            text
        }
    }

    /**
     * True when imageUrl is non-blank or at least one asset exists.
     */
    fun hasContent(): Boolean {
        val url = post.imageUrl.isBlank()
        val assets = post.assets.isNotEmpty()
        return !url || assets
    }

    override fun getCreatedAt(): Date = postVm.getCreatedAt()

    override fun getPost(): Post = postVm.getPost()

    override fun getId(): String = postVm.getId()

    fun isAnonymous(): Boolean = postVm.isAnonymous()

    override fun getUser(): IUser = postVm.getUser()
}
