/*
 * A place passes when any event matches; matches accepts everything unless overridden.
 */
package geomap.filter

import geomap.model.MapEvent
import geomap.model.MapPlace

abstract class PlaceFilter {

    fun matchesAnyEvent(place: MapPlace) = place.events.any { matches(it) }

    open fun matches(event: MapEvent): Boolean = true
}
