/*
 * Chat message content that also exposes its underlying Post model.
 */
package biz.i20.campuzcore.channel.viewmodel

import biz.i20.data.database.channel.model.Post
import com.stfalcon.chatkit.commons.models.MessageContentType

interface PostInfo : MessageContentType {
    fun getPost(): Post
}
