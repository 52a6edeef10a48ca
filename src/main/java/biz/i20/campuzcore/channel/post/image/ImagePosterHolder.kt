/*
 * Builds and drives the view for composing an image post: one image preview, an add-image button,
 * a text input, an action button, a close button and a progress bar. The companion inflates the
 * layout, binds its views by id, and can run an image picker that yields a single file. The holder
 * installs its listeners once in init and forwards each event to a replaceable callback property,
 * so owners assign the callbacks after construction. The owner changes state only through the
 * setters, which adjust alpha, clickability and visibility.
 */
package biz.i20.campuzcore.channel.post.image

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.BaseScreen as BaseViewHolder
import app.ui.base.ViewHolderFactory
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.RxPaparazzoImagePicker
import biz.i20.campuzcore.util.imagepicker.ImageActionHandler
import com.bumptech.glide.Glide
import io.reactivex.Maybe
import java.io.File

class ImagePosterHolder(
        root: View,
        private val image: ImageView,
        private val addImage: ImageView,
        private val input: EditText,
        private val action: ImageView,
        private val close: ImageView,
        private val progress: ProgressBar
) : BaseViewHolder(root) {

    companion object : ViewHolderFactory<ImagePosterHolder>() {

        override fun bindView(v: View): ImagePosterHolder {
            return ImagePosterHolder(
                    root = v,
                    image = v.findViewById(R.id.image),
                    addImage = v.findViewById(R.id.add_image),
                    input = v.findViewById(R.id.input),
                    action = v.findViewById(R.id.action),
                    close = v.findViewById(R.id.close),
                    progress = v.findViewById(R.id.progress)
            )
        }

        override fun inflateView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(R.layout.view_feed_image_poster, group, false)
        }

        // Lets the user pick exactly one image and emits its file.
        fun pickImage(activity: AppCompatActivity): Maybe<File> {
            // If the result is not an ImageFilesResult, or getFirstFile returns null, the `!!`
            // throws inside map, and Rx delivers that exception as an error on the returned Maybe
            // instead of completing empty.
            return RxPaparazzoImagePicker(activity)
                    .pick(ImagePickDialogs.createDialog(), ImageActionHandler.createWithDelete(activity))
                    .map { (it as? ImageFilesResult)?.getFirstFile()!! }
        }
    }

    /**
     * Each callback starts as a no-op, and the listeners call whichever lambda is assigned at
     * event time, so reassigning a callback takes effect without re-registering anything.
     */
    var textChangedCallback: (CharSequence?) -> Unit = {}
    var addImageCallback: () -> Unit = {}
    var actionCallback: () -> Unit = {}
    var closeCallback: () -> Unit = {}

    init {
        addImage.setOnClickListener { addImageCallback() }
        input.addTextChangedListener(object : TextWatcher {
            // Fires after every edit, including the one made by clearInput, so textChangedCallback
            // also runs with empty text when the input is cleared.
            override fun afterTextChanged(s: Editable?) {
                textChangedCallback(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        action.setOnClickListener { actionCallback() }
        close.setOnClickListener { closeCallback() }
    }

    fun setImageFile(file: File?) {
        // A null file becomes a null Uri, which setImage passes straight to Glide.
        setImage(file?.let { Uri.fromFile(it) })
    }

    fun setImage(uri: Uri?) {
        Glide.with(context).load(uri).into(image)
    }

    /**
     * Disabled means not clickable and dimmed to alpha 0.3. The button stays visible, unlike
     * setAddImageVisible, which removes it from the layout.
     */
    fun setAddImageEnabled(enabled: Boolean) {
        addImage.isClickable = enabled
        addImage.alpha = if (enabled) 1f else 0.3f
    }

    fun setAddImageVisible(visible: Boolean) {
        addImage.setVisibleOrGone(visible)
    }

    /**
     * Shares the action button with setActionEnabled but dims it to 0.5 instead of 0.3, so the
     * button ends up in whichever state was set last.
     */
    fun setPosterEnabled(enabled: Boolean) {
        image.alpha = if (enabled) 1f else 0.5f
        action.alpha = if (enabled) 1f else 0.5f
        action.isClickable = enabled
    }

    fun setActionEnabled(enabled: Boolean) {
        action.isClickable = enabled
        action.alpha = if (enabled) 1f else 0.3f
    }

    fun setProgressVisible(visible: Boolean) {
        progress.setVisibleOrGone(visible)
    }

    fun clearInput() {
        input.text.clear()
    }
}
