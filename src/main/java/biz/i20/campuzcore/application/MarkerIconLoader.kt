/*
 * Turns the image entity found for a marker id into a Bitmap delivered through an RxJava Single.
 * loadMarkerById looks the entity up and, when one exists, wraps a Glide bitmap request whose
 * target callbacks complete the Single. When no entity is found, the Single fails at once. The
 * same exception instance is used both for a missing entity and for a failed image load, so
 * subscribers see one message for either case.
 */
package biz.i20.campuzcore.application

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.util.loadDbImage
import biz.i20.data.database.entity.EntityNode
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single
import io.reactivex.SingleEmitter
import app.access.EntityRepository
import app.marker.MarkerLoader

class MarkerIconLoader : MarkerLoader {

    override fun loadMarkerById(ctx: Context, id: Int): Single<Bitmap> {

        val entity = EntityRepository.findImage(id)

        val err = RuntimeException("Marker icon $id cannot be obtained.")
        return entity?.let {
            // Single.create runs this lambda on each subscription, so no Glide request starts
            // until something subscribes.
            Single.create<Bitmap> { source ->
                loadIntoSource(ctx, entity, err, source)
            }
        } ?: Single.error(err)
    }

    private fun loadIntoSource(ctx: Context, entity: EntityNode, t: RuntimeException, source: SingleEmitter<Bitmap>) {
        val bitmapRequest = Glide.with(ctx).asBitmap()
        bitmapRequest.loadDbImage(entity).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                // nothing to do
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                source.onError(t)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                source.onSuccess(resource)
            }
        })
    }
}
