/*
 * Holds a company row's views. As a ViewProvider, it hands out the favorite checkbox.
 */
package biz.i20.campuzcore.ui.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.list.ViewProvider

class CompanyViewHolder(itemView: View) : BaseViewHolder(itemView), ViewProvider {
    /**
     * Like the views below, this is looked up once with !!, so a layout missing the id fails when
     * the holder is created.
     */
    val flow = itemView.findViewById<Flow>(ViewIds.flow2)!!
    val name = itemView.findViewById<TextView>(ViewIds.name)!!

    val info = itemView.findViewById<TextView>(ViewIds.info)!!

    val website = itemView.findViewById<TextView>(ViewIds.website)!!

    val badge = itemView.findViewById<ImageView>(ViewIds.badge)!!

    val logo = itemView.findViewById<ImageView>(ViewIds.logo)!!

    /**
     * Unlike the fields above, this runs findViewById on every read instead of caching the view.
     */
    override val view: View
        get() = root.findViewById<CheckBox>(ViewIds.favorite_btn)
}
