package biz.i20.campuzcore.attach.menu

/**
 * The answers given to one poll: the picked choices, or a free text.
 */
class PollAnswer(val pollId: Int, val answers: List<Answer>) {

    class Answer(val id: String, val text: String? = null) {
        /**
         * An answer names a choice or carries a text.
         */
        val isValid: Boolean get() = id.isNotBlank() || !text.isNullOrBlank()
    }

    companion object {
        fun create(pollId: Int, choiceId: String): PollAnswer = PollAnswer(pollId, listOf(Answer(choiceId)))
    }
}
