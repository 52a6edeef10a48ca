/*
 * Keeps a channel's adapter up to date by fetching the latest posts whenever a trigger fires and
 * adding any the adapter lacks. Triggers are one immediate emission, the caller's update stream,
 * matching push notifications, and a three-second ticker that passes only once more than 30
 * seconds have gone by since the last fetch.
 */
package biz.i20.campuzcore.channel.post

import io.reactivex.subjects.BehaviorSubject
import biz.i20.campuzcore.push.notification.ChannelMessageNotification
import biz.i20.campuzcore.channel.post.contract.PostLoader
import biz.i20.campuzcore.channel.post.contract.PostPoller
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class PostRefresher constructor(private val channel: Channel,
                                private val adapter: PostMessagesAdapter<*>,
                                private val postLoader: PostLoader,
                                private val oUpdate: Observable<Unit>): PostPoller {

    /**
     * Zero makes the first staleness check pass; update() resets it when a fetch starts, not when
     * it finishes.
     */
    private var lastFetchTime = 0L
    /**
     * As a BehaviorSubject it replays the last push signal, so a match seen before observePosts is
     * subscribed still triggers a fetch for the new subscriber.
     */
    private val updateSubject = BehaviorSubject.create<Unit>()

    private fun onPostsObtained(posts: List<Post>) {
        val existingPosts = adapter.getPosts()
        if (!posts.isNullOrEmpty()) {
            // Posts are added in reverse list order, skipping ones the adapter already has.
            for (post in posts.reversed()) {
                if (!adapter.hasPost(post)) {
                    adapter.addPost(post, true)
                }
            }
            val lastPostId = existingPosts.lastOrNull()
            if (lastPostId != null) {
                val postWithSameId = posts.firstOrNull { it.id == lastPostId.id } ?: lastPostId
                adapter.hasPost(postWithSameId)
            }
        }
    }

    private fun update(): Single<List<Post>> {
        lastFetchTime = System.currentTimeMillis()
        return postLoader.loadLatestPosts();
    }

    private fun isStale(): Boolean {
        // Example: after a fetch at 0 s, the tick at 30 s fails because the gap equals 30000, and
        // the tick at 33 s passes.
        return System.currentTimeMillis() - lastFetchTime >
                    30*1000
    }
    override fun isForThisChannel(pushController: ChannelMessageNotification): Boolean {
        val isForThisChannel = pushController.channelId == channel.id
        if (isForThisChannel) {
            updateSubject.onNext(Unit)
        }
        return isForThisChannel
    }

    override fun observePosts(): Observable<List<Post>> {
        return Observable.merge(
            Observable.interval(3, TimeUnit.SECONDS)
                .filter { isStale() },
            Observable.merge(
                Observable.just(1L),
                oUpdate,
                updateSubject
            )
        )
            .flatMapSingle { update() }
            .doOnNext {
                onPostsObtained(it)
            }
    }

    companion object
}
