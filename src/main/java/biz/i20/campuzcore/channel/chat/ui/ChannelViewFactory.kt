/*
 * Inflates the ready channel layout and gathers its list, refresh layout, composer controls and
 * floating button into a ChannelFeedView, together with the given adapter, selector, post tools
 * and refresh subject. Composer lookups are scoped: input controls are searched inside the input
 * wrapper and edit-banner controls inside the edit-post info view, so those ids must exist in
 * those subtrees. A separate check decides by channel type whether input may be used.
 */
package biz.i20.campuzcore.channel.chat.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.auth.session.notification.NotificationAccess
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.post.contract.PostFeatureComponents
import biz.i20.campuzcore.channel.post.contract.PostSelector
import biz.i20.campuzcore.chat.channel.prepare.ChannelPreparedData
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.post.compose.ComposerViews
import biz.i20.data.database.channel.model.Channel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.stfalcon.chatkit.messages.MessagesList
import io.reactivex.subjects.PublishSubject

open class ChannelViewFactory {

    fun createChannelView(
            parentComponent: ChannelFragment,
            adapter: PostMessagesAdapter<*>,
            postTools: PostFeatureComponents,
            selector: PostSelector,
            data: ChannelPreparedData, ctx: Context, group: ViewGroup?, onRefresh: PublishSubject<SwipyRefreshLayoutDirection>): ChannelFeedView {
        // attachToRoot is false, so the group only supplies layout params and the caller must add
        // the returned root itself; a null group is accepted.
        val root = LayoutInflater.from(ctx).inflate(LayoutIds.component_channel_ready, group, false)
        val messagesList = root.findViewById<MessagesList>(ViewIds.list)
        val refreshLayout = root.findViewById<SwipyRefreshLayout>(ViewIds.refresh_layout)

        val wrapper = root.findViewById<View>(ViewIds.input_wrapper)
        val editPostInfo = wrapper.findViewById<View>(ViewIds.edit_post_info)
        val imageAction = wrapper.findViewById<ImageView>(ViewIds.action)
        val addImage = wrapper.findViewById<ImageView>(ViewIds.add_image)
        val input = wrapper.findViewById<EditText>(ViewIds.input)
        val attachments =
                wrapper.findViewById<RecyclerView>(ViewIds.attachments)
        val inputDivider = wrapper.findViewById<View>(ViewIds.attachment_divider)
        // Same id as messagesList, so both refer to the same view.
        val list = root.findViewById<MessagesList>(ViewIds.list)

        // The edit-post info view is passed both as a whole and as the parent in which its cancel,
        // selection, attach and label children are found.
        val editInputComponent = ComposerViews(imageAction, addImage, input,
                attachments, inputDivider, list, editPostInfo, editPostInfo.findViewById<ImageView>(ViewIds.cancel),
                editPostInfo.findViewById<TextView>(ViewIds.edit_selection),
                editPostInfo.findViewById<ImageView>(ViewIds.post_attach),
                editPostInfo.findViewById<TextView>(ViewIds.edit_label))


        val channel = data.channel

        val fab = root.findViewById<FloatingActionButton>(ViewIds.add_btn)
        return ChannelFeedView(
                parentComponent,
                channel,
                root,
                messagesList,
                refreshLayout,
                editInputComponent,
                wrapper,
                fab,
                selector,
                postTools,
                adapter,
                onRefresh
        )
    }

    /**
     * NOTIFICATION channels ask NotificationAccess about the channel's source, FEED and UNDEFINED
     * always refuse, and any other type allows input; a FEED channel returns false without any
     * lookup.
     */
    fun isInputEnabled(channel: Channel): Boolean {
        return when (channel.channelType) {
            Channel.ChannelType.NOTIFICATION -> {
                NotificationAccess.canWrite(channel.getSource())
            }
            Channel.ChannelType.FEED -> {
                false
            }
            Channel.ChannelType.UNDEFINED -> {
                false
            }
            else -> {
                true
            }
        }
    }
}
