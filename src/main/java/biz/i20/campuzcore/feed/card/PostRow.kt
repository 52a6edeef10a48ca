/*
 * Describes one post as a row in a channel list, built either from explicit layout flags and a
 * divider choice or from a Neighborhood whose adjacent posts decide them. Display data comes from
 * a PostVm wrapping the post, which both the PostInfo overrides and the plain properties share.
 * Avatar, header and edit permission are computed lazily once. Own posts and posts in personal or
 * notification channels take flag 8 and never get a divider. Other posts are matched with a
 * same-author neighbour created less than 300 apart.
 */
package biz.i20.campuzcore.feed.card

import android.view.View
import android.widget.CompoundButton
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.channel.post.Neighborhood
import biz.i20.campuzcore.channel.viewmodel.PostInfo
import biz.i20.campuzcore.channel.viewmodel.PostVm
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.entity.EntityNode
import com.stfalcon.chatkit.commons.models.IUser
import java.util.Date
import kotlin.math.abs

class PostRow(val parent:BaseComponent,
              val channel : Channel,
              post: Post,
              val highlighted : Boolean,
              val flags : Int,
              val compact : Boolean,
              val showDivider : Boolean,
              val onAvatarClick : (IUser) -> Unit,
              val onLikeClick : (Post,CompoundButton,Boolean) -> Unit,
              val onCommentClick : (Post) -> Unit,
              val onLongClick : (PostRow,View) -> Unit): PostInfo {

    /**
     * Flags are computed against the newer neighbour and the divider against the older one. A post
     * can therefore carry flag 4 from its newer neighbour yet still get a divider when its older
     * neighbour is not nearby.
     */
    constructor(parent: BaseComponent,
                channel: Channel,
                highlighted: Boolean,
                neighborhood: Neighborhood,
                compact: Boolean,
                onAvatarClick: (IUser) -> Unit,
                onLikeClick: (Post, CompoundButton, Boolean) -> Unit,
                onCommentClick: (Post) -> Unit,
                onLongClick: (PostRow, View) -> Unit
    ):this(
            parent,
            channel,
            neighborhood.post,
            highlighted,
            computeFlags(neighborhood.post,neighborhood.newer,channel),
            compact,
            isDividerAllowed(neighborhood.post,neighborhood.older,channel),
            onAvatarClick,
            onLikeClick,
            onCommentClick,
            onLongClick
    )


    companion object{

        // 8 for own posts and personal/notification channels, 4 when the post sits next to one by the same author
        private fun computeFlags(post: Post,other:Post?,channel: Channel):Int{
            var f = 0
            if(post.isAuthoredByMe || channel.isChannelType(
                    Channel.ChannelType.PERSONAL) || channel.isChannelType(Channel.ChannelType.NOTIFICATION)
            ){
                f = f or 8
            }else{
                f = if(NearbyRules.isNearby(post,other)) {
                    f or 4
                }else{
                    f
                }
            }
            return f
        }
        // True only when computeFlags would give neither 8 nor 4 for this same neighbour. For
        // example, another author's post in a channel that is neither personal nor notification
        // gets no divider when its older neighbour has the same author and was created 200 earlier
        // (200 < 300).
        private fun isDividerAllowed(post: Post,other:Post?,channel: Channel):Boolean{
            return !post.isAuthoredByMe && !channel.isChannelType(
                Channel.ChannelType.PERSONAL) && !channel.isChannelType(Channel.ChannelType.NOTIFICATION) && !NearbyRules.isNearby(post,other)
        }
    }

    private class NearbyRules{
        companion object {
            /**
             * Null on either side means not nearby. The absolute difference makes argument order
             * irrelevant, and a gap of exactly 300 does not count.
             */
            fun isNearby(post: Post?, other: Post?): Boolean {
                return post != null
                        && other != null
                        && post.hasSameAuthor(other)
                        && abs(post.created  - other.created) < 300L
            }
        }
    }


    private val viewModel = PostVm(post)

    val editable  : Boolean by lazy { ChannelViewHelper.hasChannelCommentPermission(channel.entity) }


    val avatar : EntityNode? by lazy { post.assetImage }
    /**
     * Null when the post has no asset image, so rows without an avatar also have no header.
     */
    val header : ListItem? by  lazy { avatar?.let { ChannelViewHelper.createLinkComponent(it,parent) } }

    val content get() = post.imageUrl

    val title: String get() = viewModel.getText()

    override fun getText(): String = viewModel.getText()

    override fun getCreatedAt(): Date = viewModel.getCreatedAt()

    @get:JvmName("post")
    val post : Post
        get() = viewModel.getPost()

    override fun getPost(): Post = viewModel.getPost()

    override fun getId(): String = viewModel.getId()

    override fun getUser(): IUser = viewModel.getUser()

    val author: IUser get() = viewModel.getUser()

    val isPinned : Boolean get() = viewModel.isAnonymous()

    /**
     * The user wrote this post, so may edit and delete it.
     */
    val isOwned : Boolean get() = post.isAuthoredByMe

}
