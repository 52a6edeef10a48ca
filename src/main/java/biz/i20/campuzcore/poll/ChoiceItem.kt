/*
 * Builds the display item for one poll choice: a text vote result is always computed first, and
 * image or text-with-image polls wrap it in an image vote result.
 */
package biz.i20.campuzcore.poll

import biz.i20.campuzcore.attach.menu.Poll

sealed class ChoiceItem {
    companion object {
        fun create(choice: Poll.Choice, poll: Poll, number: Int, maxCount: Float): ChoiceItem {
            val textVoteResult = TextVoteResult.fromChoice(choice, poll, number, maxCount)
            return when (val choiceType = poll.choiceType) {
                Poll.ChoiceType.IMAGE, Poll.ChoiceType.TEXT_WITH_IMAGE ->
                    ImageVoteResult.fromChoice(choice, choiceType, textVoteResult)
                else -> textVoteResult
            }
        }

    }
}
