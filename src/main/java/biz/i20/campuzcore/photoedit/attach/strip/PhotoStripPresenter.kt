/*
 * Keeps its own list of photo files and pushes it to the holder on bind and on every setPhotos.
 * Before bind, nothing is drawn.
 */
package biz.i20.campuzcore.photoedit.attach.strip

import biz.i20.campuzcore.view.EventAdapter
import java.io.File

class PhotoStripPresenter : EventAdapter<PhotoStripViewHolder>(PhotoStripViewHolder) {

    private val attachedPhotos = mutableListOf<File>()

    private fun refresh() {
        getView()?.showPhotos(attachedPhotos)
    }

    override fun bind(holder: PhotoStripViewHolder) {
        super.bind(holder)

        refresh()
    }

    fun setPhotos(photos: List<File>) {
        // The elements are copied, so later changes to the caller's list do not alter what is
        // shown.
        attachedPhotos.clear()
        attachedPhotos.addAll(photos)

        refresh()
    }
}
