package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import ui.viewext.scaleToSide

/**
 * A [BitmapTransformation] which cuts the given [Bitmap] to a square around the center of the [Bitmap] and resizes it to the given size.
 */
class CutSquareCenterTransform(private val size: Int) : BitmapTransformation() {
    private val idString = CutSquareCenterTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * The class name and the size are digested, so instances built with different sizes produce
     * different disk cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(4).putInt(size).array())
    }

    /**
     * The requested outWidth and outHeight are ignored. Only size drives the result.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        toTransform.scaleToSide(size)

}
