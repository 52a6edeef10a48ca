/*
 * Saves a post and emits the resulting post through a Single.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.data.database.channel.model.Post
import io.reactivex.Single

interface PostSaver {
    fun savePost(post: Post): Single<Post>
}
