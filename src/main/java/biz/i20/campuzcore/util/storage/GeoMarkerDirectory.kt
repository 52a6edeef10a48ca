/*
 * Stores marker bitmaps as PNG files in a "GeoMarkers" folder and implements MarkerStorage. Each
 * marker gets a file path from its image id and color, with a separate small variant. Both the get
 * and save methods resolve the same name, so a path returned by a getter points where the matching
 * save writes. Every save goes through writeMarker, which replaces any existing file.
 */
package biz.i20.campuzcore.util.storage

import android.graphics.Bitmap
import app.marker.Marker
import app.marker.MarkerStorage
import biz.i20.campuzcore.util.cache.FilesDirectory
import java.io.File
import java.io.FileOutputStream

class GeoMarkerDirectory(
    parent: FilesDirectory
) : BaseDirectory(parent, "GeoMarkers"), MarkerStorage {

    private val defaultSmallFile: File = File(getDirectory(), "defaultSmall.png")
    private val defaultBigFile: File = File(getDirectory(), "defaultBig.png")

    /**
     * Only builds the path; the file may not exist until saveMarkerSmall has run.
     */
    override fun getMarkerSmallFile(marker: Marker): File {
        return File(getDirectory(), smallMarkerFileName(marker))
    }

    override fun saveMarkerSmall(marker: Marker, markerBitmap: Bitmap): File {
        val markerFile = File(getDirectory(), smallMarkerFileName(marker))
        return writeMarker(markerFile, markerBitmap)
    }
    override fun getMarkerFile(marker: Marker): File {
        return File(getDirectory(), markerFileName(marker))
    }

    override fun saveMarker(marker: Marker, markerBitmap: Bitmap): File {
        val markerFile = File(getDirectory(), markerFileName(marker))
        return writeMarker(markerFile, markerBitmap)
    }

    override val defaultMarkerSmallFile: File get() {
        return defaultBigFile
    }

    override fun saveDefaultMarkerSmall(markerBitmap: Bitmap): File {
        return writeMarker(defaultMarkerSmallFile, markerBitmap)
    }

    override val defaultMarkerFile: File get() {
        return defaultSmallFile
    }

    override fun saveDefaultMarker(markerBitmap: Bitmap): File {
        return writeMarker(defaultMarkerFile, markerBitmap)
    }

    /**
     * For imageId 7 and color 3 this gives "id-7:color-3.png", so each id and color pair has
     * exactly one file.
     */
    fun markerFileName(
        marker: Marker
    ) : String{
        return "id-${marker.imageId}:color-${marker.color}.png"
    }

    fun smallMarkerFileName(
        marker: Marker
    ) : String{
        // Adds ":size-small" so the small variant never overwrites the full-size file of the same
        // marker.
        return "id-${marker.imageId}:color-${marker.color}:size-small.png"
    }

    /**
     * Deletes and recreates the file so a shorter new image leaves no bytes from the old one. The
     * stream is closed by use even if compress throws.
     */
    fun writeMarker(markerFile: File, markerBitmap: Bitmap): File {
        markerFile.delete()
        markerFile.createNewFile()
        FileOutputStream(markerFile).use { markerBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return markerFile
    }

}
