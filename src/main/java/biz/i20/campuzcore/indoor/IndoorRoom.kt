package biz.i20.campuzcore.indoor

/**
 * A plan the user can switch to: the place whose image is the plan, and the places drawn on it.
 */
typealias IndoorRoom = EntityPlaces
