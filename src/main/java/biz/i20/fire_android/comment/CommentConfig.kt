/*
 * Holds three mutable switches for the comment view; the presenter reads alwaysSendButton to
 * decide whether the send icon stays shown without focus.
 */
package biz.i20.fire_android.comment

/**
 * The base configuration for the comment callback view
 */
data class CommentConfig(var animationWithHiding: Boolean = false,
                         var alwaysSendButton: Boolean = false,
                         var audioCommentButtonVisible: Boolean = false) {

    override fun toString(): String {
        return "Config(animationWithHiding=$animationWithHiding, " +
                "alwaysSendButton=$alwaysSendButton, audioCommentButtonVisible=$audioCommentButtonVisible)"
    }
}
