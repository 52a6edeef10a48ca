/*
 * Loads a news row image with Glide. It pairs a request for the preview URL with a request for the
 * attachment, and both results go into a VisibilityImageTarget wrapping the given ImageView. Each
 * call builds new requests, and the class keeps no state between calls.
 */
package biz.i20.campuzcore.news.list

import android.content.Context
import android.widget.ImageView
import biz.i20.campuzcore.ui.widget.ZalveroCircularProgressDrawable
import biz.i20.campuzcore.util.VisibilityImageTarget
import biz.i20.campuzcore.util.loadImageDrawable
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class NewsImageLoader {

    fun loadPreview(ctx : Context,
                    imagePreviewUrl : String,
                    image : Attachment?,
                    iv : ImageView) {
        // Each call creates a new progress drawable, which serves as the placeholder for every
        // request built here.
        val defaultOptions = RequestOptions().placeholder(ZalveroCircularProgressDrawable(ctx))

        val previewManager = Glide.with(ctx)
        val previewRequest = previewManager
                .load(imagePreviewUrl)
                .apply(defaultOptions)

        // Second request, built from the attachment. It is passed as the thumbnail of the preview request, so
        // both end in one target.
        val realDrawableRequest = Glide.with(ctx).loadImageDrawable(image)
                .apply(defaultOptions)

        // Glide shows the thumbnail result until the main request for the preview URL completes.
        previewRequest
                .thumbnail(realDrawableRequest)
                .apply(defaultOptions)
            .into(VisibilityImageTarget(iv))
    }
}
