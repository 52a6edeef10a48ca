/*
 * Turns each signal on the page-request stream into a load of the next page and appends each
 * result to the adapter as it arrives. Before appending, the post that was last in the adapter is
 * passed to hasPost.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.campuzcore.channel.post.contract.PostLoader
import biz.i20.campuzcore.channel.post.contract.PostsSource
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.data.database.channel.model.Post
import io.reactivex.Observable

class PostsPager(
  private val adapter: PostMessagesAdapter<*>,
  private val postLoader: PostLoader,
  private val newPageRequest: Observable<Unit>
) : PostsSource {

  private fun onPostsObtained(posts: List<Post>) {
    val lastPost = adapter.getPosts().lastOrNull()
    if (lastPost != null) {
      adapter.hasPost(lastPost)
    }
    adapter.addPosts(posts, false)
  }

  override fun observePages(): Observable<List<Post>> {
    return newPageRequest
      .flatMapSingle { postLoader.loadNextPosts() }
      .doOnNext {
        onPostsObtained(it)
      }
  }
}
