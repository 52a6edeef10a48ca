package biz.i20.campuzcore.location

import app.marker.Marker
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.`object`.wrapper.Exhibitor
import biz.i20.data.database.`object`.wrapper.ImageWrapper

/**
 * A "place" entity read as a location: its kind in the place hierarchy, title, address,
 * coordinates, image, phones and opening hours.
 */
open class Location(val entity: EntityNode) {

    enum class LocationKind {
        LOCALITY, BUILDING, FLOOR, ROOM, OTHER;

        companion object {
            fun fromValue(value: String?): LocationKind =
                    values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: OTHER
        }
    }

    /**
     * One phone of the place, with its comment ("reception", an extension...).
     */
    data class Phone(val phone: String, val comment: String)

    data class DayHours(val day: String, val dayIndex: Int, val startTime: String?, val endTime: String?)

    /**
     * Days that share one opening-hours block.
     */
    data class HoursGroup(val elements: List<DayHours>)

    val id: Int get() = entity.id

    val generatedId: Int get() = entity.generatedId

    open val name: String get() = entity.getString("name")

    val title: String get() = entity.getString("name")

    val kind: LocationKind get() = LocationKind.fromValue(entity.getStringOrNull("kind"))

    fun kind(): LocationKind = kind

    val parent: Location? get() = entity.parent()?.let { Location(it) }

    /**
     * The places directly under this one.
     */
    open val children: List<Location>
        get() = entity.children.map { Location(it) }

    /**
     * The rooms drawn on this place's plan (the indoor map's child rooms): the places directly under it.
     */
    val siblings: List<Location>
        get() = children

    val image: Attachment? get() = entity.findImage()?.let { Attachment(it) }

    val latitude: Double get() = entity.getDouble("latitude")

    val longitude: Double get() = entity.getDouble("longitude")

    val address: String get() = entity.getString("address")

    val primaryAddress: String get() = address

    val secondaryAddress: String get() = entity.getString("address2")

    val about: String get() = entity.getString("info")

    val description: String get() = entity.getString("description")

    val screen: String get() = entity.getString("screen")

    /**
     * The map marker the place asks for: its icon id and colour, or none.
     */
    val marker: Marker?
        get() = if (entity.hasKey("markerImage") || entity.hasKey("markerColor"))
            Marker(entity.getInt("markerImage"), entity.getStringOrNull("markerColor"))
        else null

    val phoneNumbers: List<Phone>
        get() = entity.relatedOfType("phone").map { Phone(it.getString("phone"), it.getString("comment")) }

    val openingHours: List<HoursGroup>
        get() = entity.relatedOfType("opening_hours").map { group ->
            HoursGroup(group.children.map {
                DayHours(it.getString("day"), it.getInt("dayIndex"), it.getStringOrNull("startTime"), it.getStringOrNull("endTime"))
            })
        }

    /**
     * The exhibits at the place: its residents.
     */
    val exhibitors: List<Exhibitor> get() = findAllOfTypes("exhibit").map(::Exhibitor)

    /**
     * The organizations at the place: its partners.
     */
    val imageWrappers: List<ImageWrapper> get() = findAllOfTypes("organization").map(::ImageWrapper)

    fun relatedEntities(vararg types: String): List<EntityNode> = entity.relatedOfTypes(*types)

    /**
     * The entities of these types under the place or related to it, each once.
     */
    fun findAllOfTypes(vararg types: String): List<EntityNode> =
            (entity.children.filter { it.type in types } + entity.relatedOfTypes(*types)).distinctBy { it.type to it.id }

    /**
     * The titles from the outermost place down to this one, e.g. "Campus, Building 2, Floor 3".
     */
    fun locationKey(): String =
            generateSequence(this) { it.parent }.toList().asReversed().joinToString(", ") { it.title }

    override fun equals(other: Any?) = other is Location && other.entity == entity

    override fun hashCode() = entity.hashCode()
}
