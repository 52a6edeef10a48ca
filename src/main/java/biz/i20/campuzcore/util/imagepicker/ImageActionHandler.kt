/*
 * Turns an ImagePickAction into an Rx Maybe of a pick result for one activity. pick sends CAMERA
 * and GALLERY to the abstract cameraImages and galleryImages, and sends DELETE to deleteImage. The
 * companion's two factories return built-in variants backed by ImagePickFlow. They differ only in
 * which gallery method they call, and both keep the default delete behaviour.
 */
package biz.i20.campuzcore.util.imagepicker

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickAction
import biz.i20.campuzcore.util.imagepick.ImagePickFlow
import biz.i20.campuzcore.util.imagepick.ImagePickResult
import biz.i20.campuzcore.util.imagepick.ImageRemoveResult
import io.reactivex.Maybe

abstract class ImageActionHandler(
    protected val activity: AppCompatActivity
) : ImageActionSource {
    companion object {

        /**
         * This variant calls pickMultipleFromGallery for gallery picks.
         */
        fun createPlain(activity: AppCompatActivity): ImageActionHandler =
            CameraGalleryHandler(activity)

        /**
         * Unlike createPlain, this variant calls pickFromGallery for gallery picks.
         */
        fun createWithDelete(activity: AppCompatActivity): ImageActionHandler =
            CameraDeleteHandler(activity)

        private class CameraGalleryHandler(activity: AppCompatActivity) : ImageActionHandler(activity) {
            // A new ImagePickFlow is created on every call instead of being kept in a field.
            override fun cameraImages(): Maybe<ImageFilesResult> =
                ImagePickFlow(activity).pickFromCamera()

            override fun galleryImages(): Maybe<ImageFilesResult> =
                ImagePickFlow(activity).pickMultipleFromGallery()
        }

        private class CameraDeleteHandler(activity: AppCompatActivity) : ImageActionHandler(activity) {
            override fun cameraImages(): Maybe<ImageFilesResult> =
                ImagePickFlow(activity).pickFromCamera()

            override fun galleryImages(): Maybe<ImageFilesResult> =
                ImagePickFlow(activity).pickFromGallery()
        }
    }

    /**
     * The when covers the enum with no else branch, so adding an ImagePickAction value stops this
     * from compiling until the new value is handled here.
     */
    override fun pick(action: ImagePickAction): Maybe<out ImagePickResult> =
        when (action) {
            ImagePickAction.CAMERA -> cameraImages()
            ImagePickAction.GALLERY -> galleryImages()
            ImagePickAction.DELETE -> deleteImage()
        }

    abstract fun cameraImages(): Maybe<ImageFilesResult>

    abstract fun galleryImages(): Maybe<ImageFilesResult>

    /**
     * Emits the ImageRemoveResult object at once and never completes empty. Override this to
     * change what DELETE does.
     */
    open fun deleteImage(): Maybe<ImageRemoveResult> = Maybe.just(ImageRemoveResult)
}
