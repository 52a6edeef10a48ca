/*
 * Runs image picking on an activity through RxPaparazzo and the item picker dialog. Each direct
 * pick method takes the first RxPaparazzo response, maps its result code through ImageResultMapper
 * and wraps the file or files in ImageFilesResult. pickImage chains the dialog choice, the
 * permission request and the source's pick. The pick is wrapped so the session counts as
 * backgrounded while it runs, and any error goes to ImagePickErrorHandler before reaching the
 * subscriber.
 */
package biz.i20.campuzcore.util.imagepick

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialogFragment
import biz.i20.campuzcore.util.imagepicker.ImageActionSource
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.miguelbcr.ui.rx_paparazzo2.entities.Options
import com.miguelbcr.ui.rx_paparazzo2.entities.PermissionDeniedException
import io.reactivex.Maybe
import io.reactivex.Single

class ImagePickFlow(private val activity: AppCompatActivity) {

    /**
     * Does not pick from the gallery, but always from the camera
     */
    fun pickFromCamera(): Maybe<ImageFilesResult> {
        // Default crop options, used only on this camera path.
        val options = Options()

        return RxPaparazzo.single(activity)
                .crop(options)
                .usingCamera()
                .take(1)
                .singleOrError()
                .flatMapMaybe(ImageResultMapper::mapSingleResult)
                .map { ImageFilesResult(listOf(it)) }
    }

    /**
     * Does not pick from the camera, but always from the gallery.
     */
    fun pickMultipleFromGallery(): Maybe<ImageFilesResult> {
        // Only the first response counts; singleOrError fails the stream if none arrives.
        return RxPaparazzo.multiple(activity)
                .usingGallery()
                .take(1)
                .singleOrError()
                .flatMapMaybe(ImageResultMapper::mapMultipleResult)
                .map { ImageFilesResult(it) }
    }

    /**
     * Does not pick from the camera
     */
    fun pickFromGallery(): Maybe<ImageFilesResult> {
        return RxPaparazzo.single(activity)
                .usingGallery()
                .take(1)
                .singleOrError()
                .flatMapMaybe(ImageResultMapper::mapSingleResult)
                .map { ImageFilesResult(listOf(it)) }
    }

    fun pickImage(dialog: ItemPickerDialogFragment, imagePickResolver: ImageActionSource): Maybe<out ImagePickResult> {
        // The selected item's tag picks the action, and a missing or unknown tag becomes GALLERY.
        return Single.create<ImagePickAction> { source ->
            dialog.setOnMenuItemSelectAction {
                source.onSuccess(ImagePickAction.getBy(it.tag as? String))
            }
            // Disposing before a choice is made dismisses the dialog.
            source.setCancellable {
                dialog.dismiss()
            }
            // Shown only on subscription, so each subscription opens a new dialog.
            dialog.show(activity.supportFragmentManager, null)
        }.flatMap { action ->
            ImagePermissions.requestPermissions(activity, action).map {
                ActionGrant(action, it)
            }
        }.flatMapMaybe { actionGrant ->
            if (actionGrant.granted) {
                ImagePermissions.wakeUpAfter(imagePickResolver.pick(actionGrant.action))
            } else {
                // A refused permission raises the same exception RxPaparazzo uses, so the handler
                // shows the need-permissions message.
                throw PermissionDeniedException(RxPaparazzo.RESULT_DENIED_PERMISSION)
            }
        }.doOnError {
            // Errors still reach the subscriber after the alert is shown.
            ImagePickErrorHandler.handle(it)
        }
    }
}
