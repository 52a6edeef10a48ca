/*
 * Wraps one Post for display as a card. A PostVm built from the post answers every PostInfo call.
 * The avatar node, its header link component and the edit permission are resolved lazily on first
 * read and then kept. The card does not act on like and comment clicks; it only carries those
 * callbacks and an optional status for whoever binds it.
 */
package biz.i20.campuzcore.feed.card

import android.widget.CompoundButton
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.channel.viewmodel.PostInfo
import biz.i20.campuzcore.channel.viewmodel.PostVm
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.entity.EntityNode
import com.stfalcon.chatkit.commons.models.IUser
import java.util.Date

class PostCard(
        val parent:BaseComponent,
        val channel : Channel,
        post:Post,
        private val highlighted : Boolean,
        val status: StatusVm?,
        val onLikeClick : (Post,CompoundButton,Boolean) -> Unit,
        val onCommentClick : (Post) -> Unit): PostInfo {

    private val viewModel = PostVm(post)
    val isHighlighted:Boolean
    get() = highlighted

    val avatar : EntityNode by lazy { post.entity.relatedOfTypes("assetImage","image").first() }
    val header : ListItem? by  lazy { ChannelViewHelper.createLinkComponent(avatar,parent) }


    val editable  : Boolean by lazy { ChannelViewHelper.hasFeedCommentPermission(channel.entity) }




    data class StatusVm(val text : String,val color : Int)

    val title: String get() = viewModel.getText()

    override fun getText(): String = viewModel.getText()

    override fun getCreatedAt(): Date = viewModel.getCreatedAt()

    /**
     * The JVM name is changed because this property's default getter would be getPost(), which
     * would clash with the overridden getPost() below.
     */
    @get:JvmName("post")
    val post : Post
        get() = viewModel.getPost()

    override fun getPost(): Post = viewModel.getPost()

    override fun getId(): String = viewModel.getId()

    override fun getUser(): IUser = viewModel.getUser()

    val author: IUser get() = viewModel.getUser()


}
