package biz.i20.fire_android.emoji

import biz.i20.fire_android.activity2.UserLabel

/**
 * A comment label as the comment list shows it: the label's text and order with its author's
 * avatar, whether it is the user's own, and the emoji icon it carries, if any.
 */
class UserComment(
    label: UserLabel,
    val avatarUrl: String,
    val isMine: Boolean,
    val emojiUri: String?
) {
    val authorId = label.authorId
    val text = label.comment
    val order = label.order
    val weight = label.weight
    val rank = label.rank
    val code = label.code
    val timestamp = label.timestamp

    /**
     * The remote emoji icon, the same as emojiUri.
     */
    val tag: String? get() = emojiUri

    /**
     * A comment shows its emoji when it has an icon; own comments without one get a stand-in badge.
     */
    val visible: Boolean get() = !tag.isNullOrBlank()
}
