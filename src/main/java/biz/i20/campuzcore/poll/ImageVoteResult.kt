package biz.i20.campuzcore.poll

import biz.i20.campuzcore.attach.menu.Poll

class ImageVoteResult(
    val image: String,
    private val viewMode: Poll.ChoiceType,
    val result: TextVoteResult
) : ChoiceItem() {

    companion object {
        /**
         * Pairs the choice image with its already computed text result.
         */
        fun fromChoice(choice: Poll.Choice, pollVm: Poll.ChoiceType, multiple: TextVoteResult) = ImageVoteResult(
            choice.image,
            pollVm,
            multiple
        )
    }
}
