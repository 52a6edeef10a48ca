/*
 * Keeps only favorite events; a place passes if any event does.
 */
package geomap.filter

import geomap.model.MapEvent

class ActiveEventFilter : PlaceFilter() {

    override fun matches(event: MapEvent): Boolean = event.favorite
}
