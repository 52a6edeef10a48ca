/*
 * Abstract image source pairing a Glide request for a context with whether it has content.
 */
package biz.i20.campuzcore.image.header

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

abstract class HeaderImageSource(val hasContent: Boolean) {
    abstract fun load(ctx: Context): RequestBuilder<Drawable>
}
