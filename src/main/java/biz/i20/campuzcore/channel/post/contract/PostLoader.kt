/*
 * Loads channel posts as a Single, either the next page or the latest posts.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.data.database.channel.model.Post
import io.reactivex.Single

interface PostLoader {

    fun loadNextPosts(): Single<List<Post>>
    fun loadLatestPosts(): Single<List<Post>>

}
