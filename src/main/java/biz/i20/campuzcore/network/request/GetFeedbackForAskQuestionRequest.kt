/*
 * Gson request body that carries an identifier, a type string and an optional untyped access list.
 */
package biz.i20.campuzcore.network.request

import com.google.gson.annotations.SerializedName

data class GetFeedbackForAskQuestionRequest(

    @SerializedName("identifier")
    private val id: Int,

    @SerializedName("type")
    private val type: String,

    @SerializedName("access")
    private val accesses: List<*>?,

)
