/*
 * Presenter that turns a stored slider item into a header image source and binds it to an
 * ImageViewHolder. setSource and bind write the item into the ImageSourceHolder, then refreshImage
 * builds a fresh source and pushes it to the attached holder. When no holder is attached, the item
 * waits in the holder until onViewAttached. The nested sources decide both the Glide request and
 * whether the holder's view is shown.
 */
package biz.i20.campuzcore.image.header

import biz.i20.data.database.entity.EntityNode
import biz.i20.campuzcore.ng.engine.component.part.image.source.MediaSource
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import biz.i20.campuzcore.image.source.AssetItem
import biz.i20.campuzcore.image.source.SliderItem
import biz.i20.campuzcore.image.source.UrlItem
import biz.i20.campuzcore.slider.layout.ImageAdjuster
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.campuzcore.util.loadImageDrawable
import biz.i20.campuzcore.view.EventAdapter
import com.bumptech.glide.Glide

class ImageHeaderPresenter(
    private val context: Context,
    private val sourceHolder: ImageSourceHolder
) : EventAdapter<ImageViewHolder>(ImageViewHolder) {

    companion object {
        fun create(ctx: Context, item: SliderItem? = null): ImageHeaderPresenter {
            return ImageHeaderPresenter(ctx, ImageSourceHolder(item))
        }
    }

    /**
     * Maps the stored item to a source. A UrlItem counts as content only with a non-blank url, and
     * an AssetItem only when its asset is non-null and ImageLoader reports it loadable. Anything
     * else, including null, gives the transparent EmptyImageSource.
     */
    private fun createSource(): HeaderImageSource {
        val item = sourceHolder.source
        return when (item) {
            is UrlItem -> UrlImageSource(item.url, !item.url.isNullOrBlank())
            is AssetItem -> {
                val asset = item.asset
                val hasContent =
                    if (asset == null) false else ImageLoader.isImageLoadable(context, asset)
                PlaceImageSource(item, hasContent)
            }
            else -> EmptyImageSource()
        }
    }

    private fun refreshImage() {
        val source = createSource()
        // Does nothing until a holder is bound. onViewAttached refreshes from the stored item.
        getView()?.bindSource(source)
    }

    override fun onViewAttached(v: ImageViewHolder) {
        super.onViewAttached(v)
        refreshImage()
    }

    fun createView(
        ctx: Context,
        group: ViewGroup?,
        vararg stylers: ImageAdjuster
    ): ImageViewHolder {
        // Stylers run after the factory builds the holder, in the order they are passed.
        val holder = super.createView(ctx, group)
        holder.applyStylers(*stylers)
        return holder
    }

    /**
     * The holder, created with these stylers and attached on first use.
     */
    fun createHolder(ctx: Context, group: ViewGroup?, vararg stylers: ImageAdjuster): ImageViewHolder =
        getView() ?: attachView(createView(ctx, group, *stylers))

    /**
     * Shows the entity's stored "image".
     */
    fun bind(entity: EntityNode) = setSource(MediaSource(entity.getInt("image")))

    fun setSource(source: SliderItem?) {
        // The item is stored before refreshing because createSource reads it back from the holder.
        sourceHolder.source = source
        refreshImage()
    }

    class UrlImageSource(private val url: String?, hasContent: Boolean) : HeaderImageSource(hasContent) {
        override fun load(ctx: Context) = Glide.with(ctx).load(url)
    }

    class PlaceImageSource(private val source: SliderItem, hasContent: Boolean) :
        HeaderImageSource(hasContent) {
        /**
         * The cast holds because createSource builds this type only for an AssetItem.
         */
        override fun load(ctx: Context) =
            Glide.with(ctx).loadImageDrawable((source as AssetItem).asset)
    }

    class EmptyImageSource : HeaderImageSource(false) {
        override fun load(ctx: Context) = Glide.with(ctx).load(ColorDrawable(Color.TRANSPARENT))
    }
}
