/*
 * A Glide transformation that resizes bitmaps to a fixed width and height through the resize
 * extension. The disk cache key digests the class name and both dimensions, so for example 100x50
 * and 50x100 give different keys.
 */
package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import ui.viewext.resize

/**
 * A [BitmapTransformation] which transforms the given [Bitmap] to the given size.
 */
class SizeTransform(private val width: Int, private val height: Int) : BitmapTransformation() {
    /**
     * A square shortcut: SizeTransform(64) becomes 64 by 64.
     */
    constructor(size: Int) : this(size, size)

    private val idString = SizeTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // Eight bytes hold two 4-byte ints, with the width written first.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A bitmap that already has the target size is returned unchanged, and no resize is done.
        return if (toTransform.width != width || toTransform.height != height) {
            toTransform.resize(width, height)
        } else {
            toTransform
        }
    }
}
