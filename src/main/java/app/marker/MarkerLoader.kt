/*
 * Supplies the icon bitmap for a marker image id asynchronously.
 */
package app.marker

import android.content.Context
import android.graphics.Bitmap
import io.reactivex.Single

interface MarkerLoader {
  fun loadMarkerById(ctx: Context, id: Int): Single<Bitmap>
}
