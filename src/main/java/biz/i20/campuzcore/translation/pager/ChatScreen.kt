/*
 * Hosts a channel inside a page. When bound, it shows a delayed progress bar in a full-size
 * container and fetches the channel for the page's entity. That channel is either feedback or
 * chat, chosen by the CHANNEL_TYPE value in the component object. The response is parsed into a
 * channel node, and a ChannelFragment built on it is inflated into the container. createView
 * assigns the container, so it must run before onBindView. The companion create builds the query
 * for this screen and stores the channel type that computeChatComputer reads later.
 */
package biz.i20.campuzcore.translation.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Broadcast
import com.google.gson.JsonObject
import io.reactivex.Single
import app.subscription.Trackable.Defaults.addDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ChatScreen(obj: DataObject<*, *>, parent: BaseComponent) : BaseEntityPage(obj, parent) {
    /**
     * Assigned in createView and then used by onBindView and onChannelFetch as the host for the
     * progress bar and the channel view.
     */
    private lateinit var chatContainer: FrameLayout

    override fun createView(ctx: Context, viewGroup: ViewGroup?): View {
        return FrameLayout(ctx).apply {
            // -1, -1 is MATCH_PARENT for both width and height.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            chatContainer = this
        }
    }

    private fun computeChatComputer(): Single<EntityNode> {
        // Falls back to "chat" when CHANNEL_TYPE is absent; create always stores one.
        val channelType = componentObject.getStringOr("CHANNEL_TYPE", "chat")
        val apis = ZalveroApiManager.current()
        // "feedback" selects the feedback channel; "chat" and every other value get the chat
        // channel for the same entity type and id.
        return when {
            channelType == "feedback" -> apis.getFeedbackChannel(
                entity.entityType,
                entity.id
            )
            channelType == "chat" -> apis.getChatChannelFor(entity.entityType, entity.id)
            else -> apis.getChatChannelFor(entity.entityType, entity.id)
        }.map { ZalveroNgWrapper.current().parseEntityOutside(EntityNode.CHANNEL, it.data as JsonObject) }
            .map { EntityNode(it) }
    }

    private fun createChatController(it: EntityNode): ChannelFragment {
        // The query is typed "channel" and wraps the fetched node, with this page as the
        // fragment's parent.
        return ChannelFragment(
            EntityQuery(it).apply { setType("channel") },
            this
        )
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        ZalveroViewUtil.showProgressBarDelayed(chatContainer)

        // The progress bar is hidden on success or error; an error is logged.
        addDisposable(computeChatComputer().observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> ZalveroViewUtil.hideProgressBar(chatContainer) }
            .subscribe({ onChannelFetch(it) }, Timber::e))
    }

    companion object {
        /**
         * A fresh view id is generated on every call, and channelType defaults to "chat".
         */
        fun create(t: Broadcast, channelType: String = "chat"): EntityQuery =
            EntityQuery(t).apply {
                setViewId(View.generateViewId())
                setType("TRANSLATION_CHAT")
                putValue("CHANNEL_TYPE", channelType)
            }
    }

    private fun onChannelFetch(it: EntityNode) {
        val vc = createChatController(it)

        // Given no saved state, the fragment starts fresh for each fetched channel.
        vc.onRestoreState(null)

        val view = vc.inflateView(activity, chatContainer)
        // Clearing first drops the progress bar so the channel view is the only child.
        chatContainer.removeAllViews()
        chatContainer.addView(view)

        // Bound only after the view is attached to the container.
        vc.onBindView(view)
    }
}
