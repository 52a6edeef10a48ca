/*
 * Does camera and gallery picking with RxPaparazzo and crops each picture to a square with a
 * circular dimmed overlay. Both flows take only the first emission and turn it into a Single.
 * ImageResultMapper then maps the library response to a file, which is wrapped in a one-item
 * ImageFilesResult. Delete handling is inherited.
 */
package biz.i20.campuzcore.util.imagepicker

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImageResultMapper
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.miguelbcr.ui.rx_paparazzo2.entities.Options
import io.reactivex.Maybe
import java.io.File

class PaparazzoImageHandler(
    activity: AppCompatActivity
) : ImageActionHandler(activity) {

    /**
     * singleOrError fails with NoSuchElementException if the library completes without emitting.
     * Because of flatMapMaybe, the mapper's Maybe can finish empty, and the whole chain then
     * completes with no value.
     */
    override fun cameraImages(): Maybe<ImageFilesResult> =
        RxPaparazzo.single(activity)
            .crop(assemblePortraitOptions())
            .usingCamera()
            .take(1)
            .singleOrError()
            .flatMapMaybe { ImageResultMapper.mapSingleResult(it) }
            .map { toCameraResult(it) }

    override fun galleryImages(): Maybe<ImageFilesResult> =
        RxPaparazzo.single(activity)
            .crop(assemblePortraitOptions())
            .usingGallery()
            .take(1)
            .singleOrError()
            .flatMapMaybe { ImageResultMapper.mapSingleResult(it) }
            .map { toGalleryResult(it) }

    private fun assemblePortraitOptions(): Options {
        val options = Options()
        // A 1:1 ratio gives a square crop, which fits the circle shown by the dimmed layer.
        options.setAspectRatio(1f, 1f)
        options.setCircleDimmedLayer(true)
        return options
    }

    private fun toCameraResult(file: File): ImageFilesResult =
        ImageFilesResult(listOf(file))

    private fun toGalleryResult(file: File): ImageFilesResult =
        ImageFilesResult(listOf(file))
}
