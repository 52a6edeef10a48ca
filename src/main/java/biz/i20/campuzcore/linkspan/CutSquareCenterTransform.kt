package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import ui.viewext.scaleToSide

/**
 * A [BitmapTransformation] which cuts the given [Bitmap] to a square around the center of the [Bitmap] and resizes it to the given size.
 */
class CutSquareCenterTransform(private val size: Int) : BitmapTransformation() {
    private val idString = CutSquareCenterTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * Only the class name is digested, so instances built with different sizes produce the same
     * disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    /**
     * The requested outWidth and outHeight are ignored. Only size drives the result.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        toTransform.scaleToSide(size)

}
