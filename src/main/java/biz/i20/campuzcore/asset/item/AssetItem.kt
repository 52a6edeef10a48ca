/*
 * Base for list rows that show one media asset. bindView puts the asset name in the row's title
 * and loads the subclass's icon request into the icon view. Subclasses supply the subtitle and
 * icon, and onClick does nothing unless a subclass overrides it.
 */
package biz.i20.campuzcore.asset.item

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import com.bumptech.glide.RequestBuilder

abstract class AssetItem<ASSET : MediaItem<*>>(
    val asset: ASSET
) {

    open fun bindView(v: View) {
        val ctx = v.context
        v.findViewById<TextView>(R.id.title).text = asset.name
        loadIcon(ctx).into(v.findViewById<ImageView>(R.id.icon))
    }

    abstract val subtitle: CharSequence

    open fun onClick(activity: Activity) {

    }

    abstract fun loadIcon(context: Context): RequestBuilder<Drawable>

}
