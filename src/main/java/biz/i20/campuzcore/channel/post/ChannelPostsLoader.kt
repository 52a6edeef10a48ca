/*
 * Loads a channel's posts from the chat API in pages of 20 and parses each JSON item into a Post
 * on the main thread. A request for the next page uses the number of posts the adapter already
 * holds as its offset, so the displayed list acts as the paging cursor. A request for the latest
 * posts always starts at offset 0.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.campuzcore.channel.post.contract.PostLoader
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

open class ChannelPostsLoader(
  private val channel: Channel,
  private val adapter: PostMessagesAdapter<*>
) : PostLoader {

  private fun mapAnswerToPosts(answer: ListResponse<JsonObject>): List<Post> =
    EntityParser.getInstance().parseEntities(answer.items, "post")
      .map { EntityNode(it) }
      .map { Post(it) }

  private fun requestPosts(limit: Int, offset: Int): Single<List<Post>> =
    ZalveroApiManager.current()
      .getChatApi()
      .getPosts(channel.id, limit, offset)
      .unwrapResponse()
      .observeOn(AndroidSchedulers.mainThread())
      .map { mapAnswerToPosts(it) }

  override fun loadNextPosts(): Single<List<Post>> {
    // With 40 posts in the adapter, this asks for items 40 to 59.
    return requestPosts(20, adapter.getPosts().size)
  }

  override fun loadLatestPosts(): Single<List<Post>> {
    return requestPosts(20, 0)
  }

  companion object Factory
}
