/*
 * Keeps at most one selected post. Selecting a different post replaces the current one, and
 * selecting the same post again releases it. After each change, both the previously selected post
 * and the newly touched post are passed to the adapter's hasPost.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.campuzcore.channel.post.contract.PostSelector
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.data.database.channel.model.Post

class PostSelectorImpl(
  private val adapter: PostMessagesAdapter<*>
): PostSelector {
  private val selectedPosts = ArrayList<Post>()

  override fun clear() {
    selectedPosts.clear()
  }

  override fun select(post: Post) {
    if(selectedPosts.contains(post)) {
      release()
    } else {
      val lastSelected = selectedPosts.lastOrNull()
      selectedPosts.clear()
      selectedPosts.add(post)
      if(lastSelected != null) {
        adapter.hasPost(lastSelected)
      }
    }
    adapter.hasPost(post)
  }

  override fun isSelected(post: Post): Boolean {
    // Matches by id, so another Post instance with the same id counts as selected.
    return selectedPosts.any { it.id == post.id }
  }

  override fun release() {
    val lastSelected = selectedPosts.lastOrNull()
    if(lastSelected != null) {
      clear()
      adapter.hasPost(lastSelected)
    }
  }
}
