/*
 * Renders marker bitmaps from two bundled base images, one big and one small. Default markers tint
 * a base and punch a filled circle into it. Custom markers tint a base and draw a loaded icon on
 * top, scaled to the base width and tinted with clearColor. createMarkersFor picks between these
 * by imageId and always returns the small bitmap first.
 */
package app.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as MarkerColors
import biz.i20.campuzcore.R.drawable as MarkerDrawables
import io.reactivex.Single
import ui.viewext.scale
import ui.viewext.tint
import ui.viewext.tintWithMode

class MarkerCreator(ctx: Context, private val markerLoader: MarkerLoader) {

  /**
   * This is never changed here, so overlays are drawn at the top-left and scaled to the full base
   * width.
   */
  private var offset: Int = 0

  private val defaultColor: Int
  private val clearColor: Int
  private val dummyMarker: Bitmap
  private val dummyMarkerSmall: Bitmap

  init {
    defaultColor = ContextCompat.getColor(ctx, MarkerColors.marker_default_color)
    // This color fills the circle in default markers and also tints overlay icons.
    clearColor = -1
    dummyMarker = BitmapFactory.decodeResource(ctx.resources, MarkerDrawables.ic_google_map_marker_dummy_png)
    dummyMarkerSmall = BitmapFactory.decodeResource(ctx.resources, MarkerDrawables.ic_google_map_marker_dummy_png_small)
  }

  private fun createCircleMarker(bitmap: Bitmap, color: Int): Bitmap {
    val _bitmap = bitmap.tint(color)

    // The small marker gets a proportionally smaller hole than the big one
    val pixelCenter = _bitmap.width.toFloat() / 2
    // The check compares the untinted input against the dummyMarkerSmall instance. Example: a
    // width of 60 gives a radius of 5 for small, while 120 gives about 18.1 for big.
    val pixelRadius = _bitmap.width.toFloat() / (if (bitmap == dummyMarkerSmall) 12f else 6.62f)

    val paint = android.graphics.Paint()
    paint.color = clearColor
    paint.isAntiAlias = true
    val canvas = android.graphics.Canvas(_bitmap)
    canvas.drawCircle(pixelCenter, pixelCenter, pixelRadius, paint)

    return _bitmap
  }

  fun createDefaultMarkerBig(color: Int = defaultColor): Bitmap {
    return createCircleMarker(dummyMarker, color)
  }

  fun createDefaultMarkerSmall(color: Int = defaultColor): Bitmap {
    return createCircleMarker(dummyMarkerSmall, color)
  }

  private fun drawOverlay(backBitmap: Bitmap, topBitmap: Bitmap, color: Int): Bitmap {
    val _backBitmap = backBitmap.tint(color)
    val _topBitmap = resizeMarker(topBitmap, _backBitmap)

    val paint = android.graphics.Paint()
    paint.isAntiAlias = true
    val canvas = android.graphics.Canvas(_backBitmap)
    canvas.drawBitmap(_topBitmap, offset.toFloat(), offset.toFloat(), paint)

    return _backBitmap
  }

  private fun createMarkerBig(image: Bitmap, color: Int): Bitmap {
    return drawOverlay(dummyMarker, image, color)
  }

  private fun createMarkerSmall(image: Bitmap, color: Int): Bitmap {
    return drawOverlay(dummyMarkerSmall, image, color)
  }

  private fun resizeMarker(image: Bitmap, base: Bitmap): Bitmap {
    // Example: a base width of 120 and an image width of 60 give a scale of 2.0.
    val scale = (base.width - offset * 2).toFloat() / image.width
    return image.scale(scale).tintWithMode(clearColor)
  }

  fun createMarkersFor(ctx: Context, customMarker: Marker): Single<Pair<Bitmap,Bitmap>> {
    // Color.parseColor throws on an unparseable string. This happens before any Single is
    // returned.
    val markerTint = customMarker.color?.let { Color.parseColor(it) } ?: defaultColor
    val iconId = customMarker.imageId
    // An imageId of 0 means no icon is loaded, and the circle markers are drawn in the marker's
    // tint.
    return if (iconId == 0) {
      Single.just(createDefaultMarkerSmall(markerTint) to createDefaultMarkerBig(markerTint))
    } else {
      markerLoader.loadMarkerById(ctx, iconId).map { image ->
        createMarkerSmall(image, markerTint) to createMarkerBig(image, markerTint)
      }
    }
  }
}
