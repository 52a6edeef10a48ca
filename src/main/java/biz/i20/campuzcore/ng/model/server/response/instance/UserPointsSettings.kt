/*
 * Holds a user's points settings read from JSON keys through Gson: a default category id plus a
 * list of categories. It also reports whether any category is the "all" one. Both classes compare,
 * hash and print all their constructor values, so two instances built from the same values are
 * equal.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

class UserPointsSettings(
    @SerializedName("defaultCategory") private val defaultCategory:Int = 0,
    @SerializedName("categories") val categories: List<UserPointsCategory> = listOf()){

    /**
     * True when at least one category's machineName is exactly "all"; an empty list gives false.
     */
    val hasAllCategory get() = categories.isNotEmpty() && categories.any { it.isAll }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserPointsSettings) return false

        if (defaultCategory != other.defaultCategory) return false
        if (categories != other.categories) return false

        return true
    }

    /**
     * Example: defaultCategory 2 with an empty list, whose hash is 1, gives 31 * 2 + 1 = 63.
     */
    override fun hashCode(): Int {
        var result = defaultCategory
        result = 31 * result + categories.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserPointsSettings(defaultCategory=$defaultCategory, categories=$categories)"
    }

    class UserPointsCategory(
        @SerializedName("tid") val tid: Int,
        @SerializedName("name") val name: String,
        @SerializedName("machineName") private val machineName: String){
        /**
         * The match is case-sensitive, so "All" does not count.
         */
        val isAll get() = machineName == "all"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserPointsCategory) return false

            if (tid != other.tid) return false
            if (name != other.name) return false
            if (machineName != other.machineName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tid
            result = 31 * result + name.hashCode()
            result = 31 * result + machineName.hashCode()
            return result
        }

        override fun toString(): String {
            return "UserPointsCategory(tid=$tid, name=$name, machineName=$machineName)"
        }

        companion object {
            /**
             * Placeholder category with tid 0 and empty strings; its isAll is false.
             */
            fun createEmpty() : UserPointsCategory {
                return UserPointsCategory(0, "","")
            }

        }
    }

    companion object

}
