/*
 * Links the ImagePosterHolder view to ImagePostInteractor. A picked image, or one preset in the
 * constructor, is shown at once. The add and send controls stay locked until its upload ends,
 * whether it succeeds or fails, and a failure clears the image and the stored asset. Sending
 * disables the poster, shows progress and clears the input before the request runs. Success calls
 * onPostSentListener, and failure re-enables the poster. Each subscription is added to the
 * composite.
 */
package biz.i20.campuzcore.channel.post.image

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import app.ui.base.BaseController as BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.io.File

class ImagePostPresenter(
        private val activity: AppCompatActivity,
        private val channelId: Int,
        private val imageFile: File?,
        private val onPostSentListener: (Post) -> Unit
) : BasePresenter<ImagePosterHolder>(ImagePosterHolder) {

    private val interactor = ImagePostInteractor(channelId)

    override fun createView(ctx: Context, group: ViewGroup?): ImagePosterHolder {

        val holder = super.createView(ctx, group)

        // A preset image is shown and the add-image control is disabled and hidden, so the user
        // cannot swap it. Its upload starts later in onViewAttached, once the view and callbacks
        // are attached.
        if (imageFile != null) {
            holder.setImageFile(imageFile)
            holder.setAddImageEnabled(false)
            holder.setAddImageVisible(false)
        }

        return holder
    }

    override fun onViewAttached(v: ImagePosterHolder) {
        super.onViewAttached(v)

        v.actionCallback = ::onActionClick
        v.addImageCallback = ::onAddClick
        v.textChangedCallback = ::onInputTextChanged

        if (imageFile != null) {
            onImagePicked(imageFile)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getView()?.onDestroy()
    }

    private fun onActionClick() {

        getRequiredView().apply {
            setPosterEnabled(false)
            setProgressVisible(true)
            clearInput()
        }

        val subscription = interactor.sendPost()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(::onSendError)
                .subscribe(::onPostSent, AlertManager::error)

        addToComposite(subscription)
    }

    private fun onSendError(e: Throwable) {
        getRequiredView().apply {
            setPosterEnabled(true)
            setProgressVisible(false)
        }
    }

    private fun onAddClick() {
        val subscription = ImagePosterHolder.pickImage(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onImagePicked(it) }, AlertManager::error)

        addToComposite(subscription)
    }

    private fun onImagePicked(file: File) {
        getRequiredView().apply {
            setImage(Uri.fromFile(file))
            setAddImageEnabled(false)
            setActionEnabled(false)
            setProgressVisible(true)
        }

        val subscription = interactor.createAssetFrom(file)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onImageLoadFinished() }
                .doOnError { onImageError(it) }
                .subscribe(::onImageAssetCreated, Timber::e)

        addToComposite(subscription)

    }

    private fun onImageLoadFinished() {
        getRequiredView().apply {
            setAddImageEnabled(true)
            setActionEnabled(true)
            setProgressVisible(false)
        }
    }

    private fun onImageError(e: Throwable) {
        getRequiredView().apply {
            setImageFile(null)
        }
        interactor.setAsset(null)
        AlertManager.error(e)
    }

    /**
     * Only the latest successful upload is kept; picking another image replaces it once that
     * upload finishes.
     */
    private fun onImageAssetCreated(asset: ImageMedia) {
        interactor.setAsset(asset)
    }

    private fun onInputTextChanged(text: CharSequence?) {
        // Null or blank input stores an empty string, and surrounding whitespace is removed before
        // it reaches the request.
        val textStr = text?.toString()?.trim().orEmpty()
        interactor.setText(textStr)
    }

    private fun onPostSent(post: Post) {
        onPostSentListener(post)
    }
}
