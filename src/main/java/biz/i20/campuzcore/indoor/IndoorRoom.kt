package biz.i20.campuzcore.indoor

import biz.i20.campuzcore.location.Location2

/**
 * A plan the user can switch to: the place whose image is the plan, and the places drawn on it.
 */
class IndoorRoom(
        val entity: Location2? = null,
        val places: List<Location2> = emptyList()
)
