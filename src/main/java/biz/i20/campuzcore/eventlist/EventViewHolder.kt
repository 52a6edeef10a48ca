/*
 * Holds the title, logo and date views that EventItem looks up once in createViewHolder and fills
 * in bind.
 */
package biz.i20.campuzcore.eventlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EventViewHolder(
    root: View,
    val title: TextView,
    val logo: ImageView,
    val date: TextView
) : RecyclerView.ViewHolder(root)
