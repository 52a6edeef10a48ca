/*
 * Image header whose picture comes from an optional attachment via the loadImageDrawable Glide
 * extension.
 */
package biz.i20.campuzcore.image.header

import android.content.Context
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.slider.layout.ImageAdjuster
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.campuzcore.util.loadImageDrawable
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class PlaceImageHeader(
    parentComponent: BaseObjectComponent,
    private val attachment: Attachment?,
    adjuster: ImageAdjuster?
) : ImageHeader(parentComponent, adjuster) {

    /**
     * A null attachment never has content. Otherwise the answer comes from
     * ImageLoader.isImageLoadable, checked against the component's activity rather than a bind
     * context.
     */
    override fun hasContent(): Boolean {
        if (attachment == null) return false
        return ImageLoader.isImageLoadable(getActivity(), attachment)
    }

    override fun loadImage(ctx: Context): RequestBuilder<Drawable> {
        return Glide.with(ctx).loadImageDrawable(attachment)
    }

}
