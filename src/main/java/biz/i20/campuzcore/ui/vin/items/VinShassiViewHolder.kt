/*
 * Holds the row's value text and its cancel icon, looked up once per view. Item binding and the
 * delete hook use these.
 */
package biz.i20.campuzcore.ui.vin.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R

class VinShassiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val valueView: TextView = itemView.findViewById(R.id.value)
    val cancelView: View = itemView.findViewById<ImageView>(R.id.cancel)
}
