/*
 * Deletes a post on the server. Only after the request succeeds does it remove the post from the
 * adapter and clear the selection if that post was selected. It emits the same Post it was given,
 * not a copy returned by the server.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.campuzcore.channel.post.contract.PostSaver
import biz.i20.campuzcore.channel.post.contract.PostSelector
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.data.database.channel.model.Post
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class PostDeleter(
  private val selector: PostSelector,
  private val adapter: PostMessagesAdapter<*>
): PostSaver {
  private fun applyDeletion(post: Post) {
    adapter.deleteById(post.id.toString())
    if(selector.isSelected(post)) {
      selector.clear()
    }
  }

  override fun savePost(post: Post): Single<Post> =
    ZalveroApiManager.current().getChatApi()
    .deletePost(post.id)
    .observeOn(AndroidSchedulers.mainThread())
    .doOnSuccess { applyDeletion(post) }
    .map { post }
}
