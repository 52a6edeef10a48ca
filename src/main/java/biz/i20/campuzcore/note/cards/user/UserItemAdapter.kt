/*
 * Turns one NoteUserListVm into a list item for the user card layout. createViewHolder finds the
 * avatar, name, profession, date and photos views once and builds a DateAndPhotosBinder from the
 * last two. bind runs on each reuse of the holder: it starts the avatar load into the image view,
 * writes the name and info, and hands the date part to the binder.
 */
package biz.i20.campuzcore.note.cards.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.note.cards.DateAndPhotosBinder
import biz.i20.campuzcore.ui.adapter.BindableItem

class UserItemAdapter(val noteVm: NoteUserListVm) : BindableItem<NoteUserListVm, UserViewHolder>(noteVm) {

    override val layoutRes = LayoutIds.item_note_user
    /**
     * The Int note id, widened to Long, serves as the item identifier.
     */
    override var identifier = noteVm.id.toLong()

    override fun bind(holder: UserViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        // Glide's into() targets the recycled ImageView, so each bind replaces the image request
        // held by that view.
        vm.ava.into(holder.avaView)
        holder.nameView.setTextOrGone(vm.name)
        // The info field goes into the view whose id is profession.
        holder.professionView.setTextOrGone(vm.info)
        holder.dateAndPhotos.bind(vm.dateAndPhotosVm)
    }

    override fun createViewHolder(v: View): UserViewHolder {
        val avaView = v.findViewById<ImageView>(ViewIds.ava)
        val nameView = v.findViewById<TextView>(ViewIds.name)
        val professionView = v.findViewById<TextView>(ViewIds.profession)
        val dateView = v.findViewById<TextView>(ViewIds.date)
        val photosView = v.findViewById<TextView>(ViewIds.photos)
        val dateAndPhotos = DateAndPhotosBinder(dateView, photosView)
        return UserViewHolder(v, avaView, nameView, professionView, dateAndPhotos)
    }
}
