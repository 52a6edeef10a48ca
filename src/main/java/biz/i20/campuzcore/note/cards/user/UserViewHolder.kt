/*
 * Holds the user card's avatar, name and profession views plus its date-and-photos binder, found
 * once in createViewHolder, and exposes the binder through DateAndPhotosHolder.
 */
package biz.i20.campuzcore.note.cards.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.note.cards.DateAndPhotosBinder
import biz.i20.campuzcore.note.cards.DateAndPhotosHolder

class UserViewHolder(
        itemView: View,
        val avaView: ImageView,
        val nameView: TextView,
        val professionView: TextView,
        override val dateAndPhotos: DateAndPhotosBinder,
) : RecyclerView.ViewHolder(itemView), DateAndPhotosHolder
