/*
 * A Glide transformation that turns each bitmap to grayscale through the grayscale extension. It
 * has no parameters, so its disk cache key digests only the class name. Every instance therefore
 * shares one cache key.
 */
package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import ui.viewext.grayscale

/**
 * A [BitmapTransformation] which transforms the given [Bitmap] to gray scale.
 */
class GreyScaleTransform : BitmapTransformation() {

    private val idString = GreyScaleTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return toTransform.grayscale()
    }

}
