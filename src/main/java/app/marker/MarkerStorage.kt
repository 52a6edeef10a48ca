/*
 * Stores marker bitmaps as files. The save methods return the written file, and callers turn that
 * file into map icons.
 */
package app.marker

import android.graphics.Bitmap
import java.io.File

interface MarkerStorage {
  fun saveDefaultMarker(bitmap: Bitmap): File
  fun saveDefaultMarkerSmall(bitmap: Bitmap): File
  val defaultMarkerSmallFile: File
  val defaultMarkerFile: File

  fun saveMarker(marker: Marker, bitmap: Bitmap): File
  fun saveMarkerSmall(marker: Marker, bitmap: Bitmap): File
  fun getMarkerFile(marker: Marker): File
  fun getMarkerSmallFile(marker: Marker): File
}
