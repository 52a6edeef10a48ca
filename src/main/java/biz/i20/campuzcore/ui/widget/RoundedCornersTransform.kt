package biz.i20.campuzcore.ui.widget

import android.content.Context
import android.graphics.Bitmap
import biz.i20.campuzcore.R
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners of list media by the app's media corner radius.
 */
class RoundedCornersTransform(ctx: Context) : BitmapTransformation() {

    private val radius = ctx.resources.getDimensionPixelSize(R.dimen.item_asset_media_corner_radius)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}:$radius".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() * 31 + radius
}
