/*
 * Feeds PostRow items to chat-kit through PostMessagesAdapter. The profile id is the sender id,
 * and "anonymous" is used when there is no profile or id. It also finds the posts on either side
 * of a given post, matching by id in the adapter's list or in a list supplied by the caller.
 */
package biz.i20.campuzcore.chat.messages.view

import biz.i20.campuzcore.feed.card.PostRow
import biz.i20.campuzcore.channel.post.Neighborhood
import biz.i20.campuzcore.channel.post.PlaceholderAvatarLoader
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.education.UserProfile

class ChannelPostSource(profile: UserProfile?) : PostMessagesAdapter<PostRow>(
    profile?.id?.toString() ?: "anonymous", ChannelMessagesAdapter(), PlaceholderAvatarLoader
) {

    fun neighborsOf(post: Post, items: List<Post> = this.getPosts()): Neighborhood {
        return Neighborhood(post, previousOf(post, items), nextOf(post, items))
    }

    private fun previousOf(post: Post, items: List<Post>): Post? {
        // At index 0, or when the post is missing (index -1), getOrNull returns null, so there is
        // no previous post.
        return items.indexOfFirst { it.id == post.id }.let { items.getOrNull(it - 1) }
    }

    private fun nextOf(post: Post, items: List<Post>): Post? {
        // For the last post, getOrNull(size) returns null.
        return items.indexOfFirst { it.id == post.id }.let { items.getOrNull(it + 1) }
    }
}
