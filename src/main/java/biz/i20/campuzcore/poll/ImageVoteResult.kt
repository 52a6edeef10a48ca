/*
 * Holds an image address, a display mode and a text result for one poll choice; fromChoice copies
 * the image from the choice.
 */
package biz.i20.campuzcore.poll

import biz.i20.campuzcore.attach.menu.Poll

class ImageVoteResult(
    val image: String,
    private val viewMode: Poll.ChoiceType,
    val result: TextVoteResult
) : ChoiceItem() {

    companion object {
        fun fromChoice(choice: Poll.Choice, viewMode: Poll.ChoiceType, result: TextVoteResult) = ImageVoteResult(
            choice.image,
            viewMode,
            result
        )
    }
}
