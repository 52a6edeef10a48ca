/*
 * Gives each comment author, keyed by the comment's weight, a background color drawn from ten
 * comment_back resources and resolves it to a color int through the context. The supplier hands
 * CyclingIterator a new iterator over those ids each time it is invoked.
 */
package biz.i20.fire_android.comment

import android.content.Context
import androidx.core.content.ContextCompat
import biz.i20.fire_android.R.color as FireColors
import biz.i20.fire_android.session.UserManager
import biz.i20.fire_android.session.UserSession
import biz.i20.fire_android.util.CyclingIterator
import biz.i20.fire_android.emoji.UserComment

class CommentColors(private val ctx: Context) {

    private val colorCycle = CyclingIterator(ColorIteratorSupplier)
    /**
     * Maps weight to a color resource id, not a resolved color, so colors stay stable only within
     * one CommentColors instance.
     */
    private val colorCache = HashMap<Int, Int>()

    private val session: UserSession = UserManager()

    fun colorFor(c: UserComment): Int {
        // Comments of the session's user stay white; others keep the color first drawn from the cycle.
        val color = if (c.weight != session.userId) {
            // getOrPut draws from the cycle only on a cache miss, so a weight seen before doesn't
            // advance it; a null from next() falls back to white, and that white is cached too.
            colorCache.getOrPut(c.weight) { colorCycle.next() ?: android.R.color.white }
        } else android.R.color.white

        return ContextCompat.getColor(ctx, color)
    }

    private object ColorIteratorSupplier : () -> Iterator<Int> {
        override fun invoke(): Iterator<Int> = commentBackgroundIds.iterator()
    }

    companion object {
        private val commentBackgroundIds: List<Int> = listOf(
            FireColors.comment_back_1,
            FireColors.comment_back_2,
            FireColors.comment_back_3,
            FireColors.comment_back_4,
            FireColors.comment_back_5,
            FireColors.comment_back_6,
            FireColors.comment_back_7,
            FireColors.comment_back_8,
            FireColors.comment_back_9,
            FireColors.comment_back_10
        )
    }
}
