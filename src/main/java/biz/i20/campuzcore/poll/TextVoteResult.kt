/*
 * Turns one poll choice into a result line: a bold, coloured percentage, followed by the choice
 * text unless the poll shows images. It also produces a bar fraction scaled by multiplier.
 */
package biz.i20.campuzcore.poll

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.util.SpannableBuilder

class TextVoteResult(
    val title: CharSequence,
    val fraction: Float
) : ChoiceItem() {

    companion object {
        fun fromChoice(
            choice: Poll.Choice,
            poll: Poll,
            totalVoters: Int,
            multiplier: Float
        ): TextVoteResult {
            // Example: 3 of 12 voters gives 0.25 and the label "25% ", and a multiplier of 0.5
            // gives relativeFraction 0.5. toInt truncates, so 1 of 3 shows "33% ".
            val fraction: Float = (choice.amount.toFloat() / totalVoters)
            val relativeFraction = if (fraction == 0f) {
                fraction
            } else fraction / multiplier

            val builder = SpannableBuilder()
            builder.append(
                "${(fraction * 100).toInt()}% ",
                StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(Color.parseColor("#595959"))
            )

            if (poll.viewMode != Poll.ChoiceType.IMAGE) {
                builder.append(choice.text)
            }

            return TextVoteResult(
                builder.build(),
                relativeFraction
            )
        }
    }
}
