/*
 * Gson request body that lists ids to add under "add" and ids to remove under "remove"; both lists
 * default to empty.
 */
package biz.i20.campuzcore.network.request

import com.google.gson.annotations.SerializedName

data class EditScheduleRequest(

    @SerializedName("add")
    private val idsToAdd: List<Int> = emptyList(),

    @SerializedName("remove")
    private val idsToRemove: List<Int> = emptyList()

)
