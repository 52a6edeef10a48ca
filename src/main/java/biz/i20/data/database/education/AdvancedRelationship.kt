/*
 * Models one relationship record for JSON mapping with Gson; each property's SerializedName
 * annotation ties it to the JSON key of the same name, and every property is mutable.
 */
package biz.i20.data.database.education

import com.google.gson.annotations.SerializedName

data class AdvancedRelationship(
         @field:SerializedName("type") var type: String,
         @field:SerializedName("relType") var relType: String,
         @field:SerializedName("id") var id: Int,
         @field:SerializedName("status") var status: String,
         @field:SerializedName("name") var name: String,
         @field:SerializedName("author") var author: String,
         @field:SerializedName("uniqueCode") var uniqueCode: String,
)
