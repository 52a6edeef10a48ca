/*
 * Wires one channel screen together: the Factory builds the adapter, selector, post tools, feed
 * view and presenter in dependency order, then the binder routes the view's callbacks to the
 * presenter. One refresh subject is split by swipe direction into update and page streams, with
 * top and bottom swapped for FEED channels. Each construction of a binder sends one enter_chat
 * event over the prepared socket.
 */
package biz.i20.campuzcore.channel.chat.ui

import android.content.Intent
import android.view.ViewGroup
import app.util.CommonUtils
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.post.PostFeature
import biz.i20.campuzcore.channel.post.PostSelectorImpl
import biz.i20.campuzcore.chat.channel.prepare.ChannelPreparedData
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.chat.feed.view.AnonymousMessagesAdapter
import biz.i20.campuzcore.chat.messages.view.ChannelPostSource
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.stfalcon.chatkit.commons.models.IUser
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

class ChannelBinder(
    private val controller: BaseComponent,
    private val data: ChannelPreparedData,
    @get:JvmName("interactorValue") val interactor: ChannelPresenter,
    @get:JvmName("viewValue") var view: ChannelFeedView
) {

    /**
     * These assignments replace any handlers set on the view before, so the most recently built
     * binder for a view receives its callbacks.
     */
    init {
        view.onPostSelected = this::onCommentClick
        view.onLikeChanged = this::onLikeClick
        view.onAttachmentClick = this::onAvatarClick
        view.onEditCancel = this::onAddFeedClick
        sendEnterChatEvent()
    }

    /**
     * Sends the channel id and a fresh random 8-letter bounce value; when the prepared data has no
     * socket nothing is emitted and no error is raised.
     */
    private fun sendEnterChatEvent() {
        JSONObject().apply {
            put("chatId", getData().channel.id)
            put("bounce", CommonUtils.randomLetters(8))
        }.also { json ->
            data.socket?.emit("enter_chat", json)
        }


    }

    /**
     * Runs on the view's onEditCancel callback: the image picker opens only when AuthGuard reports
     * the controller as authorized, and on false nothing further happens.
     */
    private fun onAddFeedClick() {
        AuthGuard.checkAuthorizedForComponent(component = controller)
            .let {
                if (it) {

                    view.pickImage()
                }

            }
    }

    private fun onAvatarClick(user: IUser) {
        interactor.openUser(user)
    }

    private fun onCommentClick(post: Post) {
        interactor.openPost(post)
    }

    private fun onLikeClick(post: Post, liked: Boolean) {
        interactor.likePost(post, liked)
    }

    companion object Factory {

        /**
         * FEED channels get the anonymous adapter; every other type, undefined included, gets a
         * ChannelPostSource bound to the current user.
         */
        private fun createAdapter(data: ChannelPreparedData): PostMessagesAdapter<*> {
            return when (data.channel.channelType) {
                Channel.ChannelType.FEED -> {
                    AnonymousMessagesAdapter()
                }
                else -> ChannelPostSource(data.me)
            }

        }

        /**
         * Keeps only swipes that should load another page: bottom for FEED channels, top for all
         * others. A top swipe in a FEED channel is dropped here and passes updateRequests instead.
         */
        fun pageRequests(
            onRefresh: Observable<SwipyRefreshLayoutDirection>,
            channel: Channel
        ): Observable<Unit> {

            val pageDirection = if (channel.isChannelType(Channel.ChannelType.FEED))
                SwipyRefreshLayoutDirection.BOTTOM
            else
                SwipyRefreshLayoutDirection.TOP
            return onRefresh.filter {
                it == pageDirection
            }.map { Unit }

        }

        /**
         * Mirror of pageRequests with the directions swapped, so a top or bottom swipe reaches
         * exactly one of the two streams.
         */
        fun updateRequests(
            onRefresh: Observable<SwipyRefreshLayoutDirection>,
            channel: Channel
        ): Observable<Unit> {
            val updateDirection = if (channel.isChannelType(Channel.ChannelType.FEED))
                SwipyRefreshLayoutDirection.TOP
            else
                SwipyRefreshLayoutDirection.BOTTOM
            return onRefresh.filter {
                it == updateDirection
            }.map { Unit }

        }


        /**
         * Order follows dependencies: the selector wraps the adapter, the post tools take both
         * plus the filtered refresh streams, the view needs the tools, and the presenter needs the
         * view. The same onRefresh subject goes unfiltered to the view, so whatever is emitted
         * into it is split by the two filters.
         */
        fun create(
            parentComponent: ChannelFragment,
            group: ViewGroup?,
            data: ChannelPreparedData
        ): ChannelBinder {
            val channel = data.channel
            val activity = parentComponent.activity

            val adapter = createAdapter(data)
            val onRefresh = PublishSubject.create<SwipyRefreshLayoutDirection>()
            val selector = PostSelectorImpl(adapter)
            val postTools = PostFeature.create(
                channel,
                parentComponent,
                adapter,
                selector,
                updateRequests(onRefresh, channel),
                pageRequests(onRefresh, channel)
            )
            val view = ChannelFeedView.createChannelView(
                parentComponent,
                adapter,
                postTools,
                selector,
                data,
                activity,
                group,
                onRefresh
            )
            val interactor = ChannelPresenter(parentComponent, channel, postTools, view)
            return ChannelBinder(
                parentComponent,
                data,
                interactor,
                view
            )
        }


    }

    fun getData(): ChannelPreparedData {
        return data
    }

    fun getInteractor(): ChannelPresenter {
        return interactor
    }

    fun getView(): ChannelFeedView {
        return view
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        view.onActivityResult(requestCode, resultCode, intent)
    }
}
