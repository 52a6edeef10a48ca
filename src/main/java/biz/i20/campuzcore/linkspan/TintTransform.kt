package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import ui.viewext.tint

/**
 * A [BitmapTransformation] which tints the given [Bitmap] with the given color.
 */
class TintTransform(private val color: Int) : BitmapTransformation() {

    private val idString = TintTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * The color is not digested, so instances with different colors share one cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    /**
     * The requested outWidth and outHeight are ignored.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return toTransform.tint(color)
    }

}
