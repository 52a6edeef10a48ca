package biz.i20.campuzcore.linkspan

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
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

    // Cache key id for this transform
    private val idString = ScaleTransform::class.java.name
    private val idBytes = idString.toByteArray(Key.CHARSET)

    /**
     * The transformers are digested by identity, so each pair of transformers gets its own key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(
            ByteBuffer.allocate(8)
                .putInt(System.identityHashCode(widthTransformer))
                .putInt(System.identityHashCode(heightTransformer))
                .array()
        )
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
