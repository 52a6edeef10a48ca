/*
 * Relation type with a label and a machine name, both nullable and filled from JSON through Gson;
 * outside code can read them but not set them.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

class UserRelType {
    @SerializedName("label")
    var label: String? = null
        private set

    @SerializedName("machineName")
    var machineName: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserRelType) return false

        if (label != other.label) return false
        if (machineName != other.machineName) return false

        return true
    }

    /**
     * A null property hashes as 0, so an instance with both values null gives 0.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + machineName.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserRelType(label=$label, machineName=$machineName)"
    }

}
