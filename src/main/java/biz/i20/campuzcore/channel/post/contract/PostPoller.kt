/*
 * Matches push notifications to a channel and streams lists of posts; PostRefresher implements it
 * by polling.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.campuzcore.push.notification.ChannelMessageNotification
import biz.i20.data.database.channel.model.Post
import io.reactivex.Observable

interface PostPoller {
    fun isForThisChannel(pushController: ChannelMessageNotification): Boolean
    fun observePosts(): Observable<List<Post>>
}
