/*
 * Loads an avatar into an image view with Glide. The fixed words NO_AVATAR and ANONYMOUS_AVATAR
 * are swapped for bundled drawables, and any other key is loaded as a location. Every result is
 * centre-cropped and then circle-cropped. Letter tile keys, resource URIs and TECH_SUPPORT get no
 * special handling here and go to Glide as they are.
 */
package biz.i20.campuzcore.channel.post

import android.widget.ImageView
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.paging.loadDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.stfalcon.chatkit.commons.ImageLoader

object PlaceholderAvatarLoader : ImageLoader {

    override fun loadImage(imageView: ImageView, imageKey: String?, payload: Any?) {
        val requestManager = Glide.with(imageView.context)

        (when (imageKey) {
            "NO_AVATAR" -> requestManager.loadDrawable(DrawableRes.ic_my_profile_ava_placeholder)
            "ANONYMOUS_AVATAR" -> requestManager.loadDrawable(DrawableRes.ic_avatar_anonymous)
            else -> requestManager.load(imageKey)
        }).apply(
            RequestOptions()
                .centerCrop()
                .transform(CircleCrop())
        )
            .into(imageView)
    }
}
