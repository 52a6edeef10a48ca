package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * A [BitmapTransformation] which scales the given [Bitmap] to the sizes computed by the given transformers.
 */
class ScaleTransform(
    private val widthTransformer: (width: Int) -> Int,
    private val heightTransformer: (height: Int) -> Int
) : BitmapTransformation() {

    /**
     * The fixed sizes become lambdas that ignore the source dimension.
     */
    constructor(width: Int, height: Int) : this({ width }, { height })
    constructor(both: Int) : this(both, both)

    // Shares its cache key id with CutTopOfImageTransform
    private val idString = CutTopOfImageTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * The transformers are not digested, so all instances share one key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    /**
     * Each transformer receives the source's own dimension, so { it / 2 } turns 400x300 into
     * 200x150. True enables filtering. A result of zero or less throws.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        Bitmap.createScaledBitmap(
            toTransform,
            widthTransformer(toTransform.width),
            heightTransformer(toTransform.height),
            true
        )
}
