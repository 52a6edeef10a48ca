/*
 * Summarises a poll's choices as their count and a vote-weighted mean position.
 */
package biz.i20.campuzcore.poll

import biz.i20.campuzcore.attach.menu.Poll

class ChoiceSummary(val count: Int, val percent: Float) : ChoiceItem() {
    companion object {
        fun fromChoices(choices: List<Poll.Choice>): ChoiceSummary {
            val choiceCount = choices.size
            val total = choices.sumBy { it.amount }
            // Each amount is weighted by its 1-based position, so amounts 2 and 3 give weightTotal
            // 1*2 + 2*3 = 8 and total 5, giving 1.6; zero votes give 0.
            val weightTotal: Int = choices.foldIndexed(0) { index, acc,
                                                            choiceInfo -> acc + ((index + 1) * choiceInfo.amount) }
            return ChoiceSummary(choiceCount, if (total == 0) 0.0f else weightTotal.toFloat() / total)
        }
    }
}
