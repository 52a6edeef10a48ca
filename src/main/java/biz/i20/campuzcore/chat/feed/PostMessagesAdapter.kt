/*
 * Wraps the chat list adapter so callers work in Post records while the list holds MESSAGE view
 * models. Each incoming Post goes through the mapper set by setMapper, and getPosts unwraps them
 * again. setMapper must run before any add, update or hasPost call.
 */
package biz.i20.campuzcore.chat.feed

import biz.i20.campuzcore.channel.viewmodel.PostInfo
import biz.i20.data.database.channel.model.Post
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.commons.ImageLoader

abstract class PostMessagesAdapter<MESSAGE : PostInfo>(
    sender: String?,
    holders: MessageHolders?,
    avatar: ImageLoader?
) : MessagesListAdapter<MESSAGE>(
    sender,
    holders, avatar
){

    /**
     * The default mapper throws, so any conversion before setMapper fails at once rather than
     * adding an empty item.
     */
    private var mapper : (Post) -> MESSAGE = {
        throw RuntimeException("PostFactory not initialized.")
    }

    /**
     * Maps the whole batch first, so the list gets a single addToEnd call for all posts.
     */
    fun addPosts(posts : List<Post>, scroll: Boolean) {
        posts.asSequence()
            .map { mapper.invoke(it) }
            .toList()
            .let { addToEnd(it, scroll) }
    }

    fun addPost(post : Post, scroll : Boolean) {
        addToStart(mapper.invoke(post), scroll)
    }

    /**
     * Items also hold non-message rows such as date headers, so only entries whose item is a
     * PostInfo are kept.
     */
    fun getPosts() : List<Post> {
        return items.asSequence()
            .map { it.item }
            .filterIsInstance(PostInfo::class.java)
            .map(PostInfo::getPost)
            .toList()
    }

    /**
     * Set mapper for this adapter.
     */
    fun setMapper(mapper : (Post) -> MESSAGE) {
        this.mapper = mapper
    }

    fun updatePost(oldId : String, post : Post) {
        update(oldId, mapper.invoke(post))
    }

    /**
     * The library's update(message) replaces the item with the same id and returns whether one was
     * found. The match is also replaced in place.
     */
    fun hasPost(post : Post) : Boolean {
        return update(mapper.invoke(post))
    }

}
