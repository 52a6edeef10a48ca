/*
 * Converts place entities into map place models, producing one output per input in the same order.
 * Each entity is wrapped as a Location. Its related event and contest entities become map events,
 * with their tagged state used as the favorite flag. Its opening-hour groups become lists of day
 * hours, and its tags are looked up in the tag manager by place id.
 */
package biz.i20.campuzcore.geomap

import geomap.model.MapEvent
import geomap.model.MapPlace
import geomap.model.PhoneNumber
import app.geomap.snippet.GeoMapOpeningHours as DayHours
import app.geomap.snippet.OpeningHours
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.stream.isTagged
import biz.i20.data.database.entity.EntityNode

object PlaceMapper {
    fun mapPlaces(
        tm: TagManager,
        entities: List<EntityNode>
    ): List<MapPlace> =
        entities
            .map {
                mapPlace(it, tm)
            }

    private fun mapPlace(
        entity: EntityNode,
        tm: TagManager
    ) = Location(entity).run {
        val id = this.id

        val contests = relatedEntities("event", "contest")
            .map {
                MapEvent(
                    id = it.id,
                    title = it.getString("name"),
                    start = it.getDateTime("dateStart"),
                    end = it.getDateTime("dateEnd"),
                    favorite = it.isTagged()
                )
            }

        val hours = this.openingHours.map {
            OpeningHours(
                it.elements.map {
                    DayHours(
                        it.day, it.dayIndex, it.startTime, it.endTime
                    )
                }
            )
        }

        MapPlace(
            id = id,
            title = name,
            info = screen,
            address = address,
            comment = about,
            phones = phoneNumbers
                .map { PhoneNumber(it.phone, it.comment) },
            groupedOpeningHours = hours,
            tags = tm.getTagSet("place", id.toLong(), "tags").orEmpty(),
            lat = latitude,
            lng = longitude,
            events = contests,
            marker = marker
        )
    }

}
