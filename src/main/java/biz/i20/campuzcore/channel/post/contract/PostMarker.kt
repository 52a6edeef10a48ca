/*
 * Marks whether a given post is currently in the sending state.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.data.database.channel.model.Post

interface PostMarker {
    fun setSending(post: Post, sendingState: Boolean)
}
