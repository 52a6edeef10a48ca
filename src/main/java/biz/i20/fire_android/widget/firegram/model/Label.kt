package biz.i20.fire_android.widget.firegram.model

import biz.i20.fire_android.emoji.EmojiData

/**
 * A mark on the firegram bar: where in the video it was left, whether by this user, and the
 * emoji scene it shows, if any.
 */
data class Label(
    val positionMillis: Long,
    val isMine: Boolean,
    val scene: EmojiData? = null
)
