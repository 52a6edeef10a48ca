/*
 * Converts RxPaparazzo responses into Maybe values by result code: the file or file list on
 * success, empty on cancel, and an error for a permission denial or any other code. The single and
 * multiple variants share mapResult and differ only in how they pull files out of the response.
 */
package biz.i20.campuzcore.util.imagepick

import android.app.Activity
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import com.miguelbcr.ui.rx_paparazzo2.entities.PermissionDeniedException
import com.miguelbcr.ui.rx_paparazzo2.entities.Response
import io.reactivex.Maybe
import java.io.File

object ImageResultMapper {

    fun mapMultipleResult(result: Response<*, MutableList<FileData>>): Maybe<List<File>> {
        return mapResult(result) { v -> v.data().map { it.file } }
    }

    fun mapSingleResult(result: Response<*, FileData>): Maybe<File> {
        return mapResult(result) { v -> v.data().file }
    }

    private fun <T, R> mapResult(result: Response<*, T>, mapper: (Response<*, T>) -> R): Maybe<R> {
        return when (result.resultCode()) {
            Activity.RESULT_OK -> {
                // Data is read only on this branch, so non-OK responses never have their data
                // touched.
                Maybe.just(mapper.invoke(result))
            }
            Activity.RESULT_CANCELED -> {
                // Empty rather than an error, so a cancel completes the pick stream with no alert.
                Maybe.empty()
            }
            RxPaparazzo.RESULT_DENIED_PERMISSION -> {
                Maybe.error(PermissionDeniedException(result.resultCode()))
            }
            // permission denied with "never ask again"
            3 -> {
                Maybe.error(PermissionDeniedNeverAskException())
            }
            else -> {
                // Any other code becomes UnknownError, which the handler turns into a generic user
                // message.
                Maybe.error(UnknownError())
            }
        }
    }

    /**
     * Signals a denial with never ask again; ImagePickErrorHandler shows its own message for it.
     */
    class PermissionDeniedNeverAskException : Throwable()

}
