package ui.viewext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import kotlin.math.min

/**
 * Applies color tint overlay to bitmap.
 */
fun Bitmap.tint(color: Int): Bitmap {
    val paint = Paint()
    paint.isAntiAlias = true
    // The multiply is the colour's channel divided by 255 and the add is 0, so every RGB channel
    // is scaled and alpha is kept. For example, white with 0xFF8000 becomes 0xFF8000, and black
    // stays black.
    paint.colorFilter = LightingColorFilter(color, 0)
    // The result is drawn into a new bitmap, and the source is not changed.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bitmap
}

/**
 * Converts bitmap to grayscale using color matrix.
 */
fun Bitmap.grayscale(): Bitmap {
    // The weights in each RGB row add up to 1.0, so white stays white. The last row passes alpha
    // through unchanged.
    val cm = ColorMatrix(floatArrayOf(
        0.213f, 0.715f, 0.072f, 0f, 0f,
        0.213f, 0.715f, 0.072f, 0f, 0f,
        0.213f, 0.715f, 0.072f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f
    ))
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    // Alpha 255/255 draws the image at full opacity onto a transparent bitmap.
    paint.alpha = 255
    paint.colorFilter = ColorMatrixColorFilter(cm)
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bitmap
}

/**
 * Scales bitmap uniformly by given factor.
 */
fun Bitmap.scale(factor: Float): Bitmap = scaleXY(factor, factor)

/**
 * Scales bitmap with separate X and Y factors.
 */
fun Bitmap.scaleXY(factorX: Float, factorY: Float): Bitmap {
    // Sizes are truncated, and filter=false means no smoothing. For example, 100x50 at 0.5 gives
    // 50x25. A factor that makes a side 0 throws.
    return Bitmap.createScaledBitmap(
        this,
        (width * factorX).toInt(),
        (height * factorY).toInt(),
        false
    )
}

/**
 * Crops bitmap to square by taking largest centered square.
 */
fun Bitmap.cropToSquare(): Bitmap {
    // The crop is centred on the longer side. For example, 400x300 gives x = 200 - 150 = 50, with
    // a 300x300 result.
    return if (width >= height) {
        Bitmap.createBitmap(
            this,
            width / 2 - height / 2,
            0,
            height,
            height
        )
    } else {
        Bitmap.createBitmap(
            this,
            0,
            height / 2 - width / 2,
            width,
            width
        )
    }
}

/**
 * Scales bitmap to target side length, then crops to square.
 */
fun Bitmap.scaleToSide(side: Int): Bitmap {
    // The factor makes the shorter side equal to side. For example, 200x100 with side 50 gives
    // 0.5, then 100x50, then a 50x50 crop.
    val factor = side.toFloat() / min(width, height).toFloat()
    return Bitmap.createScaledBitmap(
        this,
        (width * factor).toInt(),
        (height * factor).toInt(),
        false
    ).cropToSquare()
}

/**
 * Tints bitmap using PorterDuff SRC_IN mode.
 */
fun Bitmap.tintWithMode(color: Int): Bitmap {
    val paint = Paint()
    paint.isAntiAlias = true
    // SRC_IN keeps the source alpha and replaces every colour with the tint, which gives a solid
    // silhouette.
    paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val bitmapPaint = Canvas(bitmap)
    bitmapPaint.drawBitmap(this, 0f, 0f, paint)
    return bitmap
}

/**
 * Resizes bitmap to specific width and height.
 */
fun Bitmap.resize(width: Int, height: Int): Bitmap =
    Bitmap.createScaledBitmap(this, width, height, false)
