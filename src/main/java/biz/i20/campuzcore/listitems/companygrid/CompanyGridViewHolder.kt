/*
 * Resolves the name and logo views once when the holder is created, so CompanyGridItem can bind
 * them directly without repeated lookups.
 */
package biz.i20.campuzcore.listitems.companygrid

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.ui.holder.BaseViewHolder

class CompanyGridViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val name: TextView = itemView.findViewById(ViewIds.name)
    val logo: ImageView = itemView.findViewById(ViewIds.logo)

}
