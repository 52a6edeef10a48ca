/*
 * Tracks which posts are selected, with clear, select, query and release operations.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.data.database.channel.model.Post

interface PostSelector {
    fun clear()

    fun select(post: Post)

    fun isSelected(post: Post): Boolean

    fun release()
}
