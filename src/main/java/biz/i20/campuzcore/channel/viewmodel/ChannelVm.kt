/*
 * Adapts a Channel, or an EntityNode wrapped as one, into display values: name, subtitle, a
 * lastPostId number, a preview of the first post and an owner name. Name, subtitle and lastPostId
 * are computed once at construction. The last post VM and the owner name are built lazily on first
 * access. equals and hashCode compare these derived values, not the channel itself.
 */
package biz.i20.campuzcore.channel.viewmodel

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.channel.post.AvatarLoader
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.entity.EntityNode
import com.stfalcon.chatkit.commons.models.IMessage

class ChannelVm(val ctx: Context, private val channel: Channel) {

    constructor(ctx: Context, channel: EntityNode) : this(ctx, Channel(channel))


    private val name =
        AvatarLoader.channelAvatarKey(channel)

    private val subtitle =
        AvatarLoader.userAvatarUrlOrNull(channel)

    private val lastPostVmLazy = lazy { buildLastPostVm() }

    /**
     * Personal channels show the personal user's "surName name" trimmed, so "" and "Ann" give
     * "Ann". They fall back to the anonymous string when there is no personal user. Other channels
     * use the entity's name field.
     */
    private fun computeOwnerName(): String =
        if (channel.isChannelType(Channel.ChannelType.PERSONAL))
            (channel.personalUser?.let { "${it.surName} ${it.name}".trim() }
                ?: ctx.getString(R.string.anonymous))
        else
            channel.entity.getString("name")

    /**
     * Computed by the channel from the stored last post id
     */
    private val lastPostId: Int =
        channel.countUnreadPosts(LastPostIdLoader)

    /**
     * VM for the first post
     */
    private fun buildLastPostVm(): PostSenderVm? =
        channel.posts.firstOrNull()?.let {
            PostSenderVm(ctx, it)
        }

    fun getName(): String = name.orEmpty()

    fun getSubtitle(): String? = subtitle

    fun getLastPostId(): Int = lastPostId

    fun getLastPostVm(): PostSenderVm? = lastPostVmLazy.value

    fun getLastPost(): IMessage? = getLastPostVm()

    private val ownerNameLazy = lazy { computeOwnerName() }
    fun getOwnerName(): String = ownerNameLazy.value
    fun getPreviewText(): String = getOwnerName()

    /**
     * Calling equals forces both lazy values on both objects, which builds a PostSenderVm on each
     * side. The last post's getText result is compared, not the post itself.
     */
    override fun equals(other: Any?): Boolean =
        other is ChannelVm &&
                (name == other.name) &&
                (subtitle == other.subtitle) &&
                (lastPostId == other.lastPostId) &&
                (getLastPostVm()?.getText() == other.getLastPostVm()?.getText()) &&
                (getOwnerName() == other.getOwnerName())

    /**
     * Combines the same five components as equals, so the two methods must change together.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + lastPostId
        result = 31 * result + (getLastPostVm()?.getText()?.hashCode() ?: 0)
        result = 31 * result + getOwnerName().hashCode()
        return result
    }

    override fun toString(): String = "ChannelVm(ctx=$ctx, channel=$channel)"

    /**
     * Reads the integer tag TAG_CHANNEL_LAST_POST_ID stored for ("channel", channelId) from the
     * current TagManager.
     */
    private object LastPostIdLoader : (Int) -> Int {
        override fun invoke(channelId: Int): Int =
            TagManager.getCurrent()
                .getTagInt(
                    "channel",
                    channelId.toLong(),
                    "TAG_CHANNEL_LAST_POST_ID",
                )
    }
}
