/*
 * Provides the default big and small marker files. A bitmap is rendered and saved only when its
 * file is missing, otherwise the existing file is returned.
 */
package app.marker

import java.io.File

class GeoMapMarkers(
        private val markerStorage: MarkerStorage,
        private val markerCreator: MarkerCreator
) {

  fun getDefaultMarker(): File {
    val file = markerStorage.defaultMarkerFile
    if (!file.exists()) {
      val bitmap = markerCreator.createDefaultMarkerBig()
      return markerStorage.saveDefaultMarker(bitmap)
    }
    return file
  }

  fun getDefaultMarkerSmall(): File {
    val file = markerStorage.defaultMarkerSmallFile
    if (!file.exists()) {
      val bitmap = markerCreator.createDefaultMarkerSmall()
      return markerStorage.saveDefaultMarkerSmall(bitmap)
    }
    return file
  }

}
