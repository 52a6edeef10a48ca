/*
 * Holds the place that a place header shows; it stays null unless one is given.
 */
package biz.i20.campuzcore.placeheader

import biz.i20.campuzcore.location.Location

class PlaceHeaderInteractor(initPlace: Location? = null) {
    var place: Location? = initPlace

}
