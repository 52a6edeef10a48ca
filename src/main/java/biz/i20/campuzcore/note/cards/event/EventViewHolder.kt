/*
 * Holds the event card's title, place and time views plus its date-and-photos binder, all found
 * once in createViewHolder, and exposes the binder through DateAndPhotosHolder.
 */
package biz.i20.campuzcore.note.cards.event

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.note.cards.DateAndPhotosBinder
import biz.i20.campuzcore.note.cards.DateAndPhotosHolder

class EventViewHolder(
        itemView: View,
        val titleView: TextView,
        val placeView: TextView,
        val timeView: TextView,
        override val dateAndPhotos: DateAndPhotosBinder,
) : RecyclerView.ViewHolder(itemView),
        DateAndPhotosHolder
