/*
 * Extension helpers for video media: loadPreview builds a Glide request for the preview image, and
 * openContent routes playback by source type, either into an in-app fullscreen template or out to
 * a web URL.
 */
package biz.i20.campuzcore.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.VideoAssetComponent
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import biz.i20.data.database.`object`.wrapper.media.VideoMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions

/**
 * Returns the request unstarted, so the caller still picks the target; all given transforms are
 * applied together in the order passed.
 */
fun VideoMedia.loadPreview(ctx: Context, vararg transforms: BitmapTransformation): RequestBuilder<Drawable> {
    var request = Glide.with(ctx)
        .load(previewUrl)
    if (transforms.isNotEmpty())
        request = request.apply(RequestOptions().transform(*transforms))
    return request
}

fun VideoMedia.openContent(activity: Activity) {
    when (sourceType) {
        MediaItem.SourceType.INTERNAL -> {
             ActionFactory.shared.templateAction(
                 VideoAssetComponent.createVideoArgsFor(this), "", "content_fullscreen"
             ).showInActivity(activity)
        }
        // Both EXTERNAL and OTHER go to the web URL; any other source type does nothing.
        MediaItem.SourceType.EXTERNAL, MediaItem.SourceType.OTHER -> {
            ZalveroUtils2.openWebUrl(activity, videoUrl)
        }
        else -> {}
    }
}

/** The same calls in the static form some callers use. */
object MediaPreviewUtils {
    fun openContent(video: VideoMedia, activity: Activity) = video.openContent(activity)
}
