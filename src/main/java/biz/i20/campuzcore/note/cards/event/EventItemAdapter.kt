/*
 * Turns one NoteEventListVm into a list item for the event card layout. createViewHolder looks up
 * the title, place, time, date and photos views once per inflated view and wraps the last two in a
 * DateAndPhotosBinder. bind then runs for each reuse of that holder, copying the view model's text
 * into the cached views and passing the nested date part to the binder. The note id doubles as the
 * item identifier.
 */
package biz.i20.campuzcore.note.cards.event

import android.view.View
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.note.cards.DateAndPhotosBinder
import biz.i20.campuzcore.ui.adapter.BindableItem

class EventItemAdapter(val noteVm: NoteEventListVm) :
        BindableItem<NoteEventListVm, EventViewHolder>(noteVm) {

    override val layoutRes = LayoutIds.item_note_event
    /**
     * The Int id is widened to Long, so two notes with the same id get the same identifier.
     */
    override var identifier = noteVm.id.toLong()

    override fun bind(holder: EventViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.titleView.setTextOrGone(vm.title)
        holder.placeView.setTextOrGone(vm.place)
        holder.timeView.setTextOrGone(vm.time)
        // dateAndPhotosVm may be null; the binder then sets null text on both of its views.
        holder.dateAndPhotos.bind(vm.dateAndPhotosVm)
    }

    override fun createViewHolder(v: View): EventViewHolder {
        val titleView = v.findViewById<TextView>(ViewIds.title)
        val placeView = v.findViewById<TextView>(ViewIds.place)
        val timeView = v.findViewById<TextView>(ViewIds.time)
        val dateView = v.findViewById<TextView>(ViewIds.date)
        val photosView = v.findViewById<TextView>(ViewIds.photos)
        // One binder per holder, created here and reused on every later bind of this view.
        val dateAndPhotos = DateAndPhotosBinder(dateView, photosView)
        return EventViewHolder(v, titleView, placeView, timeView, dateAndPhotos)
    }
}
