/*
 * Lets the user attach, replace or remove one photo and reports each change of the chosen Uri to
 * the caller through onUriChanged. createView inflates the layout. onBind then fills the titles
 * from photoName and shows either the idle prompt or the attached preview, depending on photoUri.
 * onEditClick runs the picker: the first picked file becomes a file Uri, which is reported,
 * previewed and switches the view to attached. clearPhoto reports null and returns the view to
 * idle. createView must run first, because every other method uses binding.
 */
package biz.i20.campuzcore.news.attach

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.subscription.addTo
import app.view.dpToPx
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.PartialNewsAttachBinding
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.RxPaparazzoImagePicker
import biz.i20.campuzcore.util.imagepicker.ImageActionHandler
import biz.i20.campuzcore.view.alert.AlertManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import timber.log.Timber

class PhotoAttachComponent(
    private val photoName: String,
    private val photoUri: Uri?,
    private val onUriChanged: (Uri?) -> Unit,
    parentComponent: BaseObjectComponent
) : BaseComponent(parentComponent) {
    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PartialNewsAttachBinding

    /**
     * Set image from uri
     */
    private fun showPhoto(uri: Uri) {
        // Loads asynchronously into the preview, rounding the corners by 4 dp converted to pixels.
        Glide
            .with(getActivity())
            .load(uri)
            .apply(
                RequestOptions().transform(
                    RoundedCorners(dpToPx(4))
                )
            )
            .into(binding.photo)
    }

    enum class AttachMode {
        IDLE, ATTACHED
    }

    /**
     * For each mode exactly one of the two views is visible, and the other is gone.
     */
    private fun updateMode(mode: AttachMode) {

        binding.modeIdle.setVisibleOrGone(mode == AttachMode.IDLE)
        binding.modeAttached.setVisibleOrGone(mode == AttachMode.ATTACHED)
    }


    private fun pickImage() {


        val menu = ImagePickDialogs.createDialog()


        val resolver = ImageActionHandler.createPlain(getActivity())

        // The result is cast to ImageFilesResult and only its first file is kept; a failed cast
        // reaches onImagePickError. Results are observed on the main thread because the handlers
        // touch views.
        val disposable = RxPaparazzoImagePicker(getActivity())
            .pick(menu, resolver)
            .map { it as ImageFilesResult }
            .map { it.getFirstFile() }
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(this::onImagePickSuccess, this::onImagePickError)
        // Hands the subscription to parentComponent, so its lifetime is managed there, not by this
        // component.
        disposable.addTo(parentComponent)

    }

    private fun onImagePickError(e: Throwable) {
        Timber.d(e)
        AlertManager.error(e)
    }

    /**
     * The caller is told about the new Uri before the view switches to the preview.
     */
    private fun onImagePickSuccess(file: File?) {
        val uri = Uri.fromFile(file)
        onUriChanged(uri)
        updateMode(AttachMode.ATTACHED)
        showPhoto(uri)
    }


    /**
     * attachToParent is false, so parent only supplies layout params; the caller adds the returned
     * root.
     */
    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.partial_news_attach,
                parent,
                false
            )
        // Exposes this component to the layout's binding expressions.
        binding.component = this
        root = binding.root
        return root

    }

    /**
     * decapitalize and capitalize use the default locale, hence the suppression. For example,
     * photoName "Cover" is inserted as "cover", and then only the first character of the whole
     * formatted string is upper-cased.
     */
    @SuppressLint("DefaultLocale")
    override fun onBind(v: View) {
        super.onBind(v)
        with(v.context) {
            val photoNameDecapitalized = photoName.decapitalize()

            binding.modeIdle.text = getString(
                R.string.add_news_photo,
                photoNameDecapitalized
            ).capitalize()

            binding.title.text = getString(
                R.string.news_photo,
                photoNameDecapitalized
            ).capitalize()

            // The initial state always comes from the constructor's photoUri, not from later picks
            // or clears.
            updateMode(
                if (photoUri == null) AttachMode.IDLE else AttachMode.ATTACHED
            )

            photoUri?.let(::showPhoto)

        }
    }

    fun onEditClick() {
        pickImage()
    }

    /**
     * Glide.clear cancels any pending load, so a request still running cannot repaint the removed
     * photo.
     */
    fun clearPhoto() {
        onUriChanged(null)
        binding.photo.setImageDrawable(null)
        Glide.with(getActivity()).clear(binding.photo)
        updateMode(AttachMode.IDLE)
    }


}
