package biz.i20.fire_android.emoji

import biz.i20.fire_android.config.toggle.FeatureToggle
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.api.endpoints.EmojiRepository

class UserLabelData(
    userLabel: UserLabel,
    val subtitle: String?,
    val pinned: Boolean,
    val tag: String?
) {
    /**
     * These values are read once, at construction, from userLabel.
     */
    val name = userLabel.name
    val rank = userLabel.rank
    val code = userLabel.code
    val weight = userLabel.weight
    val order = userLabel.order
    val timestamp = userLabel.timestamp
    val authorId = userLabel.authorId
    val text = userLabel.comment

    // The comment list reads these under its own names.
    val avatarUrl: String? get() = subtitle
    val isMine: Boolean get() = pinned
    val emojiUri: String? get() = tag
    val visible: Boolean get() = isVisible

    val isVisible: Boolean
        get() {
            // A label with a non-blank tag is visible.
            var visible = tag.isNullOrBlank().not()
            // With the toggle on, a label whose code matches a known emoji is visible too
            if (FeatureToggle.isEnabled()) {
                // `or` does not short-circuit, so findEmoji runs even when visible is already
                // true.
                return (EmojiRepository.findResourceId(this.code) != null) or
                        visible
            }
            return visible
        }
}
