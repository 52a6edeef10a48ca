package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The polls and quizzes of the instance or of one entity, each kept as raw JSON for the parser.
 */
class QuizzesAndPollsResponse(@SerializedName("data") val data: Data = Data()) : Response() {
    class Data(
        @SerializedName("polls") val polls: List<JsonElement> = emptyList(),
        @SerializedName("quizzes") val quizzes: List<JsonElement> = emptyList()
    )

    val polls: List<JsonElement> get() = data.polls

    val quizzes: List<JsonElement> get() = data.quizzes
}
