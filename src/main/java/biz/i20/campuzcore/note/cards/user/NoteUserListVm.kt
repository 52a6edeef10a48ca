/*
 * Data for one user card; ava is a prepared Glide request for the avatar, and info and the date
 * part may be null.
 */
package biz.i20.campuzcore.note.cards.user

import android.graphics.drawable.Drawable
import biz.i20.campuzcore.note.cards.DateAndPhotosVm
import biz.i20.campuzcore.note.cards.NoteListItem
import com.bumptech.glide.RequestBuilder

data class NoteUserListVm(
        val id: Int,
        val ava: RequestBuilder<Drawable>,
        val name: String,
        val info: String?,
        val dateAndPhotosVm: DateAndPhotosVm?
) : NoteListItem
