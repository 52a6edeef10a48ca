/*
 * Lets the user choose one image for the channel avatar and shows it cropped to a circle, with a
 * selector drawn on top. Tapping the bound ImageView opens the pick dialog. The result is cast to
 * a file result, reduced to its single file, and loaded by Glide on the main thread. The
 * subscription lives as long as the holder reached through parent.parent. Nothing here passes the
 * file on beyond showing it.
 */
package biz.i20.campuzcore.channel.workshop.edit

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.subscription.addTo
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.view.alert.showError
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.RxPaparazzoImagePicker
import biz.i20.campuzcore.util.imagepicker.ImageActionHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import timber.log.Timber

class AvatarPickerComponent(private val parent: ChannelEditComponent) {

    /**
     * Set by bind; bind must run before a pick succeeds, since onImagePickSuccess targets this
     * view.
     */
    private lateinit var avatarIv: ImageView

    fun bind(avatarIv: ImageView) {
        this.avatarIv = avatarIv
        avatarIv.setOnClickListener { pickImage() }
    }

    private fun pickImage() {
        val activity = parent.parent.activity
        val menu = ImagePickDialogs.createDialog()
        val resolver = ImageActionHandler.createPlain(activity)

        val sd = RxPaparazzoImagePicker(activity)
                .pick(menu, resolver)
                .map {
                    // Any other result type throws ClassCastException here, which ends in the
                    // error handler below.
                    it as ImageFilesResult
                }
                .map {
                    // single() throws if the result holds zero files or more than one; that also
                    // reaches the error handler.
                    it.files.single()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onImagePickSuccess)
                {
                    // Errors are both logged and shown to the user as an alert.
                    Timber.e(it)
                    AlertManager.error(it)
                }

        sd.addTo(parent.parent)

    }

    private fun onImagePickSuccess(file: File) {
        Glide.with(parent.parent.activity)
                .load(file)
                .apply(RequestOptions()
                        .transform(CircleCrop()))
                .into(object : CustomViewTarget<ImageView, Drawable>(avatarIv) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Shows whatever error drawable Glide passes, which may be null and leave
                        // the view empty.
                        view.setImageDrawable(errorDrawable)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                        // On clear, the placeholder replaces the avatar, again possibly null.
                        view.setImageDrawable(placeholder)
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Selector drawn over the loaded avatar
                        val array = listOf(resource, ContextCompat.getDrawable(parent.parent.activity, DrawableRes.general_oval_selector)).toTypedArray()
                        val layerDrawable = LayerDrawable(array)
                        view.setImageDrawable(layerDrawable)
                    }


                })
    }
}
