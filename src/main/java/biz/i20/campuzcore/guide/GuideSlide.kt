/*
 * Identifies one guide slide by app type and slide number, and builds a Glide request for its
 * image from the feature-flag guide store.
 */
package biz.i20.campuzcore.guide

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import kotlinx.parcelize.Parcelize

@Parcelize
data class GuideSlide(val type: AppType, val slideNum: Int) : Parcelable {

    /**
     * These are getters rather than stored fields, so the store is looked up on each access and
     * only type and slideNum are parcelled.
     */
    private val store get() = FeatureFlags.guideStoreFor(type)
    val cachedFile get() = store.cachedFile(slideNum)

    val resourceId get() = store.resourceId(slideNum = slideNum)

    // Prefers the cached slide file and falls back to the bundled resource
    fun buildRequest(ctx: Context): RequestBuilder<Drawable> {
        val m = Glide.with(ctx)
        return (cachedFile?.let { m.load(it) } ?: m.load(resourceId))
    }
}
