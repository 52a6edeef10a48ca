/*
 * Pairs an optional location with a list of places; both default to empty.
 */
package biz.i20.campuzcore.indoor

import biz.i20.campuzcore.location.Location

class EntityPlaces(
    val entity: Location? = null,
    val places: List<Location> = listOf()
)
