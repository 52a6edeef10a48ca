/*
 * Shows one image file in the preview holder and forwards the holder's close click to onClose.
 */
package biz.i20.campuzcore.photoedit.attach.preview

import biz.i20.campuzcore.view.EventAdapter
import java.io.File

class PhotoPreviewPresenter(val image: File) : EventAdapter<PhotoPreviewViewHolder>(PhotoPreviewViewHolder) {

    var onClose = fun () {}

    override fun bind(holder: PhotoPreviewViewHolder) {
        super.bind(holder)

        // The lambda reads onClose at click time, so it may be reassigned after bind.
        holder.onClose = {
            onClose()
        }
        holder.showImage(image)
    }
}
