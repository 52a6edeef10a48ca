/*
 * Sends a post's new text to the chat API, parses the returned data into a fresh Post and puts it
 * into the adapter under the original post's id. Before sending, it saves the old info and image
 * URL. If the request fails, it writes those values back into the original post's entity and
 * passes a rebuilt Post to the adapter's hasPost.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.campuzcore.domain.data.model.channel.post.ChannelPostRequest
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Post
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class PostEditor(
  private val adapter: PostMessagesAdapter<*>
) {

  /**
   * The saved text goes into both "name" and "info", because only info was captured before the
   * edit.
   */
  private fun restoreStateBeforeEdit2(originalPost: Post, message: String, url: String) {
    val entity = originalPost.entity
    entity.setValue("name", message)
    entity.setValue("info", message)
    entity.setValue("imageUrl", url)
    val stablePost = Post(entity)
    this.adapter.hasPost(stablePost)
  }

  private fun updateEdited2(actualPost: Post, id: String) {
    adapter.updatePost(id, actualPost)
  }

  fun editPost2(originalPost: Post, newMessage: String?): Single<Post> {
    // These are read before the request so the error path can restore them.
    val message = originalPost.info
    val imageUrl = originalPost.imageUrl

    val parser = EntityParser.getInstance()

    adapter.hasPost(originalPost)

    return ZalveroApiManager.current().getChatApi()
      .editPost(originalPost.id, ChannelPostRequest.post(newMessage, null))
      .unwrapResponse()
      .observeOn(AndroidSchedulers.mainThread())
      .map { parser.parseEntityOutside("post", it.data) }
      .map { EntityNode(it) }
      .map { Post(it) }
      .doOnSuccess { actualPost ->
        updateEdited2(
          actualPost,
          originalPost.id.toString()
        )
      }
      .doOnError {
        restoreStateBeforeEdit2(originalPost, message, imageUrl)
      }
  }
}
