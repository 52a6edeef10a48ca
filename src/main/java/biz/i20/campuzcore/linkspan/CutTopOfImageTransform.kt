package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * A [BitmapTransformation] which cuts the given [Bitmap] to the given height.
 */
class CutTopOfImageTransform(private val height: Int) : BitmapTransformation() {
    private val idString = CutTopOfImageTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * The class name and the height are digested, so instances with different heights get distinct cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(4).putInt(height).array())
    }

    /**
     * Keeps rows 0 until height at full width. Throws IllegalArgumentException if height is not
     * positive or exceeds the source height.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, height)

}
