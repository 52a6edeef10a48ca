/*
 * Pairs a marker with the small and big map icons used to draw it; the secondary constructor
 * builds both icons from image files on disk.
 */
package app.map

import app.marker.Marker
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.io.File

class MarkerDescription(
    val marker: Marker,
    val smallDescriptor: BitmapDescriptor,
    val descriptor: BitmapDescriptor
) {
  constructor(marker: Marker, smallMarker: File, bigMarker: File) : this(
      marker,
      BitmapDescriptorFactory.fromPath(smallMarker.path),
      BitmapDescriptorFactory.fromPath(bigMarker.path)
  )
}
