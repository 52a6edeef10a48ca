/*
 * Request body for record create and edit calls, serialized by Gson under each field's
 * SerializedName. dateStart and dateEnd hold epoch seconds, and recordStatus may be null; Gson
 * omits null fields by default.
 */
package biz.i20.campuzcore.ng.engine.component.record

import app.relationship.RelationshipGroup
import com.google.gson.annotations.SerializedName

class RecordPayload(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("type")
    private val type: String,
    @SerializedName("name")
    private val name: String,
    @SerializedName("info")
    private val info: String,
    @SerializedName("dateStart")
    private val dateStart: Long,
    @SerializedName("dateEnd")
    private val dateEnd: Long,
    @SerializedName("relationships")
    private val relationships: List<RelationshipGroup>,
    @SerializedName("author")
    private val author: Int,
    @SerializedName("format")
    private val format: String,
    @SerializedName("recordStatus")
    private val recordStatus: String?
)
