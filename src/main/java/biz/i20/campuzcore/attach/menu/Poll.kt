package biz.i20.campuzcore.attach.menu

import com.google.gson.annotations.SerializedName
import common.data.model.content.poll.relationship.RelationshipItem

/**
 * A poll as the server sends it: its question, how its choices are shown and the votes so far.
 */
class Poll {

    var id: Int = 0
    var name: String = ""
    var title: String = ""
    var description: String = ""

    @SerializedName("viewMode")
    var viewMode: ChoiceType = ChoiceType.TEXT

    @SerializedName("multiSelect")
    var multiSelect: Boolean = false

    @SerializedName("maxChoices")
    var maxChoices: Int? = null

    @SerializedName("isVoted")
    var isVoted: Boolean = false

    fun isNotVoted() = !isVoted

    var choices: List<Choice> = emptyList()

    var relationships: List<RelationshipItem> = emptyList()

    val choiceType: ChoiceType get() = viewMode

    /**
     * The choices in the order they are shown and rated (a rating of n is the n-th choice).
     */
    val displayedChoices: List<Choice> get() = choices

    enum class ChoiceType {
        @SerializedName("text")
        TEXT,

        @SerializedName("image")
        IMAGE,

        @SerializedName("text_with_image")
        TEXT_WITH_IMAGE,

        @SerializedName("stars")
        STARS,

        @SerializedName("slider")
        SLIDER
    }

    class Choice {
        var id: String = ""
        var text: String = ""
        var label: String? = null
        var image: String = ""
        var type: String? = null

        /**
         * Votes given to this choice.
         */
        var amount: Int = 0

        val isStar: Boolean get() = type == "star"

        /**
         * True when [answer] picks this choice.
         */
        fun matches(answer: PollAnswer.Answer): Boolean = answer.id == id
    }
}
