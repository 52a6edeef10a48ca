/*
 * Shows one image whose height is a percentage of the screen height. At construction it looks up
 * an "image" node in the store, using the id held in the data object's "image" field, and makes
 * that node the page entity. createView then sizes the ImageView and loads the node's image into
 * it with Glide.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.data.database.entity.DataObject
import com.bumptech.glide.Glide
import app.access.EntityRepository as DatabaseAccess
import ui.viewext.FabHelper as KeyboardUtils

class ImagePage(obj: DataObject<*, *>, parent: ComponentContainer?) : BaseEntityPage(obj, parent) {
    init {
        val i = obj.getInt("image")
        // A failed lookup passes null, which updateEntity turns into an empty node.
        updateEntity(DatabaseAccess.getStore().findModelByTypeAndId("image", i))
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(R.layout.component_image_view, group, false).apply {
            val size = KeyboardUtils.getScreenSize(ctx)
            val percent = entity.getDouble("heightPercent")
            // For example, a screen height of 2000 px and heightPercent 25 give 500; the result is
            // truncated toward zero.
            val height = (size.y * percent / 100).toInt()

            // A computed height of zero, for example when heightPercent is 0, becomes WRAP_CONTENT
            // (-2).
            findViewById<ImageView>(R.id.image).layoutParams.height = if (height == 0) -2 else height

            Glide.with(ctx)
                    .loadDbImageDrawable(entity)
                    .into(findViewById<ImageView>(R.id.image))
        }
    }
}
