/*
 * Holds images unpacked from zip entries in a named folder (default "images") and finds them by
 * base name. Names are lowercased when written and when looked up, so lookups ignore case.
 */
package biz.i20.campuzcore.util.storage

import app.calendar.util.FileUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ImageDirectory(
     parent : BaseDirectory,
     name: String = "images"
) : BaseDirectory(parent, name) {

    companion object;

    fun extractImage(zip : ZipEntry, zipInputStream: ZipInputStream) : File{
        val parent = getDirectory()
        // Underscores are stripped and the name is lowercased, so "Main_Logo.PNG" is stored as
        // "mainlogo.png".
        val name=  zip.name.replace("_", "").lowercase(Locale.getDefault())
        val outputFile = File(parent,
            name)
        val parentPath = parent.canonicalPath
        // Comparing canonical paths rejects entries such as "../x" that would resolve outside this
        // folder.
        if (!outputFile.canonicalPath.startsWith(parentPath + File.separator)) {
            throw IOException("Zip entry is outside of the target directory: ${zip.name}")
        }
        outputFile.delete()
        outputFile.createNewFile()
        return FileUtils.extractEntry(outputFile, zipInputStream)
    }
    /**
     * Counts every entry, subfolders included, and returns 0 if the folder cannot be listed.
     */
    fun countImages() = getDirectory().list()?.size ?: 0

    /**
     * Tries "name.jpg", then "name.png", then the bare name, all lowercased, and returns the first
     * that exists.
     */
    fun findImage(name : String): File?{
        return listOf(
            "$name.jpg",
            "$name.png",
            name)
            .map { File(getDirectory(),it.lowercase(Locale.getDefault()))}
            .find { it.exists()
        }
    }

    fun hasImage(name: String) = findImage(name) != null
}
