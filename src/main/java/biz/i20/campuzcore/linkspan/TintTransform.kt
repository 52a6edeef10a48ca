package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import ui.viewext.tint

/**
 * A [BitmapTransformation] which tints the given [Bitmap] with the given color.
 */
class TintTransform(private val color: Int) : BitmapTransformation() {

    private val idString = TintTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * The color is digested, so instances with different colors get distinct cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array())
    }

    /**
     * The requested outWidth and outHeight are ignored.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return toTransform.tint(color)
    }

}
