/*
 * Wires the post features of one channel around a shared adapter: create builds a deleter, a
 * sender, a like delegate, a loader, a refresher and a pager, and exposes them through the
 * PostFeatureComponents roles.
 */
package biz.i20.campuzcore.channel.post

import app.subscription.Trackable
import biz.i20.campuzcore.channel.post.contract.PostCreator
import biz.i20.campuzcore.channel.post.contract.PostFeatureComponents
import biz.i20.campuzcore.channel.post.contract.PostMarker
import biz.i20.campuzcore.channel.post.contract.PostPoller
import biz.i20.campuzcore.channel.post.contract.PostSaver
import biz.i20.campuzcore.channel.post.contract.PostSelector
import biz.i20.campuzcore.channel.post.contract.PostsSource
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.like.PostLikeDelegate
import biz.i20.data.database.channel.model.Channel
import io.reactivex.Observable

/**
 * The constructor is private, so instances come only from create, and its parameter order decides
 * which object fills each role.
 */
class PostFeature private constructor(override val postSaver: PostSaver,
                                      override val postCreator: PostCreator,
                                      override val postMarker: PostMarker,
                                      override val postsSource: PostsSource,
                                      override val postPoller: PostPoller): PostFeatureComponents {

    companion object {

        fun create(channel: Channel,
                   rxTrackable: Trackable,
                   adapter: PostMessagesAdapter<*>,
                   postSelector: PostSelector,
                   updateTrigger: Observable<Unit>,
                   pageTrigger: Observable<Unit>): PostFeature {
            // Roles are matched by position: the deleter serves as postSaver, the like delegate as
            // postMarker, the pager as postsSource and the refresher as postPoller.
            val postDeleter = PostDeleter(postSelector, adapter)
            val postSender = ChannelPostSender(channel, adapter)
            val likeDelegate = PostLikeDelegate(rxTrackable)
            // One loader instance is shared by the refresher and the pager.
            val loader = ChannelPostsLoader(channel, adapter)
            val refresher = PostRefresher(channel, adapter, loader, updateTrigger)
            val pager = PostsPager(adapter, loader, pageTrigger)

            return PostFeature(
                postDeleter,
                postSender,
                likeDelegate,
                pager,
                refresher
            )

        }

    }

}
