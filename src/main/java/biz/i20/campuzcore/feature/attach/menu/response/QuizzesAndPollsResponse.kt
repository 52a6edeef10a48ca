package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The polls and quizzes of the instance or of one entity, each kept as raw JSON for the parser.
 */
class QuizzesAndPollsResponse(@SerializedName("data") val data: JsonElement? = null) : Response() {

    /** The raw polls under data; empty when data holds none. */
    val polls: List<JsonElement> get() = listUnder("polls")

    /** The raw quizzes under data; empty when data holds none. */
    val quizzes: List<JsonElement> get() = listUnder("quizzes")

    private fun listUnder(key: String): List<JsonElement> =
        data?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray(key)?.toList().orEmpty()
}
