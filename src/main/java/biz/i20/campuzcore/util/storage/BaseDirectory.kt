/*
 * Maps a filesystem path to a directory that is created on demand, with helpers to delete the
 * directory or empty it. Subclasses chain through the secondary constructor, so each one becomes a
 * named folder under its parent.
 */
package biz.i20.campuzcore.util.storage

import java.io.File

open class BaseDirectory(private val path : String) {

    /**
     * Calling the parent's getDirectory here creates the parent folder on disk as soon as a child
     * is constructed.
     */
    constructor(parent : BaseDirectory, name : String) : this(File(parent.getDirectory(), name).path)

    private val parentDirectory: File? by lazy { getDirectory().parentFile }

    /**
     * Every call builds a new File from the path and creates any missing folders, so callers never
     * need to check that the folder exists.
     */
    fun getDirectory(): File {
        val directory = File(path)
        directory.mkdirs()
        directory.mkdir()
        return directory
    }

    fun deleteDirectory(){
        getDirectory().deleteRecursively()
    }

    /**
     * Unlike deleteDirectory, this keeps the folder and removes only its contents; if listing
     * fails, nothing is deleted.
     */
    fun clear(){
        getDirectory().listFiles()?.forEach { it.deleteRecursively() }
    }
}
