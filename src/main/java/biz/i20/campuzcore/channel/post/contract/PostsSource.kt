/*
 * Exposes pages of posts as a stream of post lists.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.data.database.channel.model.Post
import io.reactivex.Observable

interface PostsSource {
    fun observePages(): Observable<List<Post>>
}
