/*
 * Reacts to a channel's post streams and user actions: construction subscribes to polled posts,
 * page loads and the parent fragment's result entities, registering each subscription through the
 * parent's Trackable. Polled posts store the channel's last-post id and bubble a
 * discussion-updated event, and poll and page emissions both stop the refresh spinner. The public
 * methods forward opens and likes to actions, the user delegate and the post marker.
 */
package biz.i20.campuzcore.channel.chat.ui

import app.subscription.Trackable
import app.subscription.addTo
import app.subscription.addToWithTag
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.post.contract.PostFeatureComponents
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.rx.DisposableDelegate
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.alert.error.reportError
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import com.stfalcon.chatkit.commons.models.IUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

// Subscription bookkeeping is handled by the parent component.
class ChannelPresenter(
        private val parentComponent: ChannelFragment,
        private val channel: Channel,
        @get:JvmName("toolsValue") val tools: PostFeatureComponents,
        private val view: ChannelFeedView) : Trackable by parentComponent {

    private val userActions = DisposableDelegate(parentComponent)

    init {
        subscribeUpdates()
        subscribePagination()
        subscribeResultEntities()
    }

    /**
     * Precondition: the list is non-empty, since first throws on empty, which onPostsUpdated
     * checks. The first id wins, so ids [42, 17] store 42.
     */
    private fun setLastPostIdFromList(list: List<Int>) {
        setLastPostId(list.first())
    }

    private fun onPostObtainFailed(e: Throwable) {
        Timber.e(e)
        reportError(e)

    }

    /**
     * Only the first entity is used; an empty list, which is also what errors become, does
     * nothing.
     */
    private fun onPostUpdated(list: List<EntityNode>) {
        list.firstOrNull()?.run {
            Post(this).apply {
                view.adapter.hasPost(this)
            }
        }

    }

    private fun onPostsUpdated(list: List<Post>) {

        if (list.isNotEmpty()) {
            setLastPostIdFromList(list.map { it.id })
        }

    }

    private fun subscribePagination() {

        // Each page emission only stops the refresh spinner; page contents are not handled here
        // and errors are only logged.
        tools.postsSource.observePages()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.setRefreshing(false) }
                .subscribe({
                }, Timber::e)
                .addToWithTag("pagination", this)

    }

    /**
     * Observed on the main thread because both indicators are views; failures are logged and
     * reported while the indicators stay as they were.
     */
    private fun subscribeUpdates() {
        tools.postPoller.observePosts()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.setRefreshing(false) }
                .doOnNext { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
                .subscribe({
                    onPostsUpdated(it)
                }, {
                    onPostObtainFailed(it)
                }).addToWithTag("update", this)
    }

    /**
     * Errors become an empty list, which ends the stream after one emission that has no effect
     * instead of reaching the error handler.
     */
    private fun subscribeResultEntities(): Disposable {
        return parentComponent.fetchOutputContext().resultEntitiesObs
                .onErrorReturn { emptyPostList(it) }
                .subscribe({
            onPostUpdated(it)
        }, Timber::e).addTo(this)
    }

    private fun emptyPostList(throwable: Throwable): List<EntityNode> {
        return arrayListOf()
    }

    /**
     * The tag is written before the event is bubbled, so handlers of discussionUpdated run after
     * the new id is stored.
     */
    fun setLastPostId(postId: Int) {
        val channelId = channel.id
        TagManager.getCurrent().setTag("channel", channelId,
                "TAG_CHANNEL_LAST_POST_ID",
                postId)

        parentComponent.bubbleEvent(EventFactory.discussionUpdated())

    }

    fun getTools(): PostFeatureComponents {
        return tools
    }

    fun openPost(post: Post) {
        ActionFactory.postAction(post, channel).showInComponent(parentComponent)
    }

    fun openUser(user: IUser) {
        userActions.showZalveroUser(user)
    }

    fun likePost(postToLike: Post, like: Boolean) {
        tools.postMarker.setSending(postToLike, like)
    }


}
