/*
 * Holds one typed group of content objects from a response. Reading items copies a non-blank group
 * type into each object's "type" property, changing the objects in data in place.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ContentItem {
    @SerializedName("type")
    lateinit var type: String

    @SerializedName("data")
    lateinit var data: List<JsonObject>

    val items: List<JsonObject>
        get() = if (type.isBlank()) data else data.onEach {
            it.run {
                remove("type")
                addProperty("type", type)
            }
        }

    override fun toString(): String {
        return "$type, size=${data.size}"
    }
}
