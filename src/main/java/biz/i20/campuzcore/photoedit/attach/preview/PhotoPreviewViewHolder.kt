/*
 * Inflates the attached-photo layout, loads an image file into its image view with Glide, and
 * turns close-button clicks into onClose calls. onClose starts as a no-op and is read at click
 * time, so the presenter can replace it after construction.
 */
package biz.i20.campuzcore.photoedit.attach.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.ui.base.ViewHolderFactory
import java.io.File

class PhotoPreviewViewHolder(
    root: View,
    private val imageView: ImageView,
    private val closeBtn: View
) : AlertViewHolder(root) {

    var onClose = fun() {}

    init {
        closeBtn.setOnClickListener { onClose() }
    }

    fun showImage(img: File) {
        Glide.with(context).load(img).into(imageView)
    }

    companion object : ViewHolderFactory<PhotoPreviewViewHolder>() {
        override fun createHolder(v: View): PhotoPreviewViewHolder {
            return PhotoPreviewViewHolder(
                v,
                v.findViewById<ShapeableImageView>(R.id.image),
                v.findViewById<ImageView>(R.id.close_btn)
            )
        }

        override fun createView(ctx: Context, parent: ViewGroup?): View {
            // With attachToRoot false, the parent only supplies layout params; the caller is left
            // to add the view.
            return LayoutInflater.from(ctx).inflate(R.layout.item_edit_attached_photo, parent, false)
        }
    }
}
