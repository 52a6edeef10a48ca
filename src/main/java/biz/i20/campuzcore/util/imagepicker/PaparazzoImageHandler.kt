package biz.i20.campuzcore.util.imagepicker

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.RxPaparazzoResultMapper
import com.miguelbcr.ui.rx_paparazzo2.entities.d_2
import io.reactivex.Maybe
import java.io.File

class PaparazzoImageHandler(
    activity: AppCompatActivity
) : ImageActionHandler(activity) {

    /**
     * take(1).singleOrError() keeps only the first emission. A stream that completes without
     * emitting becomes a NoSuchElementException error.
     */
    override fun cameraImages(): Maybe<ImageFilesResult> =
        e.k.a.a.a.e(activity)
            .a(assemblePortraitOptions())
            .d()
            .take(1)
            .singleOrError()
            .flatMapMaybe { RxPaparazzoResultMapper.mapSingleResult(it) }
            .map { toCameraResult(it) }

    override fun galleryImages(): Maybe<ImageFilesResult> =
        e.k.a.a.a.e(activity)
            .a(assemblePortraitOptions())
            .f()
            .take(1)
            .singleOrError()
            .flatMapMaybe { RxPaparazzoResultMapper.mapSingleResult(it) }
            .map { toGalleryResult(it) }

    /**
     * Camera and gallery share these options, so a change here affects both.
     */
    private fun assemblePortraitOptions(): d_2 {
        val options = d_2()
        options.g(1f, 1f)
        options.b(true)
        return options
    }

    /**
     * Both results wrap the single picked file in a one-element list.
     */
    private fun toCameraResult(file: File): ImageFilesResult =
        ImageFilesResult(listOf(file))

    private fun toGalleryResult(file: File): ImageFilesResult =
        ImageFilesResult(listOf(file))
}
