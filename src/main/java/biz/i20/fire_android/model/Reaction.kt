/*
 * Builds reaction payloads for an act. Because the constructor is private, every instance comes
 * from the ReactionFactory companion. Each factory fills a different subset of fields:
 * createFromValues sets time, position and comment with no emoji, createFromSource sets position
 * and emoji with no time, and createWithTime and createAt set a timestamp and emoji with no
 * position. The emoji type and tag both come from the same EmojiData, so they are null together
 * when it is null.
 */
package biz.i20.fire_android.model

import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.time.TimeSource
import com.google.gson.annotations.SerializedName

class Reaction private constructor(

        @SerializedName("act_id")
        private val actId: Int,

        @SerializedName("type")
        private val type: String?,

        @SerializedName("position")
        private val position: Int?,

        @SerializedName("created")
        private val created: Long?,

        @SerializedName("emoji")
        val emoji: String?,

        @SerializedName("comment")
        val comment: String?)
{
    companion object ReactionFactory {

        fun createFromValues(
                actId: Int,
                created: Long?,
                comment: String?,
                position: Int?) : Reaction {
            return Reaction(actId, null, position, created, null, comment)
        }

        fun createFromSource(
                actId: Int,
                position: Int?,
                emojiData: EmojiData?,
                comment: String?): Reaction {
            return Reaction(actId, emojiData?.type, position, null, emojiData?.emojiTag, comment)
        }

        fun createWithTime(
                actId: Int,
                timeProvider: TimeSource,
                emojiData: EmojiData?,
                comment: String?): Reaction {
            // The timestamp comes from timeProvider.seconds, and position is left null.
            return Reaction(actId, emojiData?.type, null, timeProvider.seconds, emojiData?.emojiTag, comment)
        }

        /**
         * The defaults let a caller pass only an act id and an explicit time, which gives a
         * reaction with no emoji or comment.
         */
        fun createAt(
                actId: Int,
                time: Long,
                emojiData: EmojiData? = null,
                comment: String? = null): Reaction {
            return Reaction(actId, emojiData?.type, null, time, emojiData?.emojiTag, comment)
        }


    }
}
