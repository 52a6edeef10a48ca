/*
 * Builds a poll's result view from a poll. The title, description, view mode and relationships
 * pass straight through, and the choices become result items. Star and slider polls collapse into
 * a single summary item. Every other mode gets one item per choice, created with the total vote
 * count and the largest share among choices.
 */
package biz.i20.campuzcore.poll.result

import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.poll.ChoiceItem
import biz.i20.campuzcore.poll.ChoiceSummary
import common.data.model.content.poll.relationship.RelationshipItem

class PollResult (
    title: String, description: String, viewMode: Poll.ChoiceType,
            relationships: List<RelationshipItem>, val results: List<ChoiceItem>
): PollResultBase(title, description, viewMode, relationships) {
    companion object Factory {
        fun create(poll: Poll): PollResult {
            val choices = poll.choices
            val viewMode = poll.viewMode
            val title = poll.title
            val description = poll.description
            val relationships = poll.relationships
            
            val results: List<ChoiceItem>
            if (poll.viewMode == Poll.ChoiceType.STARS || poll.viewMode === Poll.ChoiceType.SLIDER) {
                // star and slider polls are shown as a single summary item
                results = listOf(ChoiceSummary.fromChoices(choices))
            } else {
                // total votes and the largest share, used to scale each choice
                val i: Int = choices.asSequence().map { it.amount }.sum()
                // For amounts 2, 3 and 5, the total is 10 and the largest share is 0.5. An empty
                // choice list gives a total of 0, and the elvis fallback makes the share 1.0.
                val f: Float = choices.asSequence().map { (it.amount / i.toFloat()) }.maxOrNull() ?: 1.0F
                results = choices.map { ChoiceItem.create(it, poll, i, f) }
            }

            return PollResult(title, description, viewMode, relationships, results)
        }
    }
}
