/*
 * Successful pick result holding the list of picked files.
 */
package biz.i20.campuzcore.util.imagepick

import java.io.File

class ImageFilesResult(val files: List<File>) : ImagePickResult() {
    /**
     * Throws NoSuchElementException when files is empty.
     */
    fun getFirstFile(): File {
        return files.first()
    }
}
