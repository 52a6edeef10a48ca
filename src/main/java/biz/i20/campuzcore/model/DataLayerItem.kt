/*
 * Gson model of one data-layer list entry. Gson fills every field by reflection, but only itemId
 * can be read from outside, and only this class can set it.
 */
package biz.i20.campuzcore.model

import com.google.gson.annotations.SerializedName

class DataLayerItem {

    @SerializedName("id")
    var itemId = 0
        private set

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("changed")
    private var changed: String? = null

    @SerializedName("created")
    private var created: String? = null

    @SerializedName("entity_type")
    private var entityType: String? = null

    @SerializedName("entity_id")
    private var entityId: Int = 0
}
