/*
 * Carries the raw fields of one server instance record, including a nested list of locations.
 * Equality and hashing cover every field, so two records, and lists of them, compare by value.
 */
package biz.i20.campuzcore.saas.model

import com.google.gson.annotations.SerializedName

/**
 * Gson model of an instance as the server sends it; ZalveroInstanceInfo.fromServerInfo converts it.
 */
class ZalveroInstanceInfoServer {

    /**
     * Private setters keep Kotlin callers read-only; Gson writes the backing fields by reflection,
     * so parsing still fills them.
     */
    @SerializedName("id")
    var serverId: Int = 0
        private set

    @SerializedName("domainName")
    var domainName: String? = null
        private set

    @SerializedName("apiKey")
    var apiKey: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("info")
    var info: String? = null
        private set

    /**
     * Gson picks the runtime type from the JSON value, for example a number or a string.
     * fromServerInfo copies it unchanged into timeStart, where only Number values are later read.
     */
    @SerializedName("dateStart")
    var dateStart: Any? = null
        private set

    @SerializedName("dateEnd")
    var dateEnd: Any? = null
        private set

    /**
     * Used by fromServerInfo only when dateStart or dateEnd is null.
     */
    @SerializedName("dates")
    var dates: List<Any?>? = null
        private set

    @SerializedName("location")
    var location: List<ServerLocation>? = null
        private set

    @SerializedName("headerImageUrl")
    var headerImageUrl: String? = null
        private set

    @SerializedName("logoUrl")
    var logoUrl: String? = null
        private set

    @SerializedName("eventCode")
    var eventCode: String? = null
        private set


    /**
     * Only address and name are read during conversion; latitude and longitude are parsed but not
     * copied into ZalveroInstanceInfo.
     */
    class ServerLocation {
        @SerializedName("name")
        var name: String? = null
            private set

        @SerializedName("latitude")
        var latitude: Float? = null
            private set

        @SerializedName("longitude")
        var longitude: Float? = null
            private set

        @SerializedName("address")
        var address: String? = null
            private set


        /**
         * Compares all four fields by value, with null equal only to null; the boxed Float
         * coordinates use equals, not numeric tolerance.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServerLocation) return false

            if (name != other.name) return false
            if (latitude != other.latitude) return false
            if (longitude != other.longitude) return false
            if (address != other.address) return false

            return true
        }

        /**
         * Uses the same fields in the same order with the 31 multiplier and 0 for null, so equal
         * locations hash alike.
         */
        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (latitude?.hashCode() ?: 0)
            result = 31 * result + (longitude?.hashCode() ?: 0)
            result = 31 * result + (address?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Location(name=$name, latitude=$latitude, longitude=$longitude, address=$address)"
        }


    }

    /**
     * Compares all twelve fields. The location lists compare element by element through
     * ServerLocation.equals, and the untyped date values compare with their own equals, so the
     * number 5.0 and the string "5" differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZalveroInstanceInfoServer) return false

        if (serverId != other.serverId) return false
        if (domainName != other.domainName) return false
        if (apiKey != other.apiKey) return false
        if (name != other.name) return false
        if (info != other.info) return false
        if (dateStart != other.dateStart) return false
        if (dateEnd != other.dateEnd) return false
        if (dates != other.dates) return false
        if (location != other.location) return false
        if (headerImageUrl != other.headerImageUrl) return false
        if (logoUrl != other.logoUrl) return false
        if (eventCode != other.eventCode) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, with the 31 multiplier and 0 for a null
     * value.
     */
    override fun hashCode(): Int {
        var result = serverId
        result = 31 * result + (domainName?.hashCode() ?: 0)
        result = 31 * result + (apiKey?.hashCode() ?: 0)
        result = 31 * result + name!!.hashCode()
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (dateStart?.hashCode() ?: 0)
        result = 31 * result + (dateEnd?.hashCode() ?: 0)
        result = 31 * result + (dates?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (headerImageUrl?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (eventCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The labels follow ZalveroInstanceInfo's vocabulary rather than the field names:
        // domainName prints as serverUrl and info as description.
        return "ZalveroInstanceInfoServer(id=$serverId, serverUrl=$domainName, apiKey=$apiKey, name=$name, description=$info, serverTimeStartSeconds=$dateStart, serverTimeEndSeconds=$dateEnd, dates=$dates, location=$location, image=$headerImageUrl, logo=$logoUrl, eventCode=$eventCode)"
    }


}
