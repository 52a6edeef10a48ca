/*
 * Feed adapter for PostCard items under the fixed sender id "anonymous", using PostHolders and
 * placeholder avatars, with date header generation turned off.
 */
package biz.i20.campuzcore.chat.feed.view

import biz.i20.campuzcore.channel.post.PlaceholderAvatarLoader
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.feed.card.PostCard

class AnonymousMessagesAdapter : PostMessagesAdapter<PostCard>(
    "anonymous",
    PostHolders(),
    PlaceholderAvatarLoader
) {

    override fun generateDateHeaders(list: MutableList<PostCard>?) {
        // Overridden as a no-op.
    }
}
