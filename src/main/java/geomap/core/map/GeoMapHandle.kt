package geomap.core.map

/**
 * The listeners a map reports its camera, selection and readiness to.
 */
interface GeoMapHandle {
    fun setOnCameraMoveListener(listener: () -> Unit)
    fun setOnPlaceSelectedListener(listener: (Place) -> Unit)
    fun setOnNoPlaceSelectedListener(listener: () -> Unit)
    fun setOnMapObtainedListener(listener: () -> Unit)
}
