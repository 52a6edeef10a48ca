package biz.i20.campuzcore.placeheader

import biz.i20.campuzcore.location.Location2

/**
 * Starts with no place unless one is passed in, so the first render shows nothing.
 */
class PlaceHeaderInteractor(initPlace: Location2? = null) {
    var place: Location2? = initPlace

}
