/*
 * Caches the image, title and price views of a product row and exposes the favorite checkbox as
 * its ViewProvider view.
 */
package biz.i20.campuzcore.place.info.list

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.list.ViewProvider
import biz.i20.campuzcore.ui.holder.BaseViewHolder

class ProductListHolder(root: View) : BaseViewHolder(root), ViewProvider {

    val imageView: ImageView = root.findViewById(R.id.image)
    val titleView: TextView = root.findViewById(R.id.title)
    val priceView: TextView = root.findViewById(R.id.price)


    /**
     * Looked up on every access rather than cached like the other views.
     */
    override val view: View get() {
        // the favorite checkbox is reused as the provided view
        return root.findViewById<CheckBox>(R.id.favorite_btn)
    }
}
