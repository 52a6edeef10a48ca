/*
 * Holds a phone number with a comment, and parses an entity's phone_numbers JSON array into a list
 * of them with Gson.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class PhoneNumber(
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("comment")
    val comment: String = ""
) {

    companion object {

        fun fromEntity(entity: EntityObject): List<PhoneNumber> {
            val listObj: String = entity.getStringOr("phone_numbers", "[]")

            return Gson().fromJson<List<PhoneNumber>>(listObj, PhoneNumberListToken().type)
        }

        /**
         * The subclass captures the generic List<PhoneNumber> type, which Gson needs in order to
         * build PhoneNumber elements.
         */
        private class PhoneNumberListToken : TypeToken<List<PhoneNumber>>()
    }

}
