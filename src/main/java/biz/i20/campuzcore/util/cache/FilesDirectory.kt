package biz.i20.campuzcore.util.cache

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.notes.NoteStore
import biz.i20.campuzcore.notes.NoteStoreImpl
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.storage.AudioDirectory
import biz.i20.campuzcore.util.storage.DocumentDirectory
import biz.i20.campuzcore.util.storage.GeoMarkerDirectory
import biz.i20.campuzcore.util.storage.IconDirectory
import biz.i20.campuzcore.util.storage.ImageDirectory
import biz.i20.campuzcore.util.storage.PendingFavoritesDirectory
import biz.i20.campuzcore.util.storage.directory.DirectoryBuilder
import biz.i20.campuzcore.util.storage.directory.context.ContextHolder

/**
 * Lives under the Android files directory, so its contents persist until the app is uninstalled or
 * its data is cleared. Every lazy child below is created on first access.
 */
class FilesDirectory(appInstance: AppInstance) :
    AppDirectory(appInstance, appContext().filesDir) {
    /**
     * The directory for pending favorites.
     */
    val settingsStore by lazy { PendingFavoritesDirectory(this) }

    /**
     * The default directory for storing images
     */
    val defaultDirectory by lazy { ImageDirectory(this) }

    /**
     * The children directories for images.
     */
    private val imagesDirectories by lazy { createImagesDirectories() }

    /**
     * The directory where geo markers are stored.
     */
    val component by lazy { GeoMarkerDirectory(this) }

    /**
     * The base directory where documents will be stored.
     */
    val cacheSource by lazy { DocumentDirectory(this) }

    /**
     * The directory for audio files.
     */
    val preferences by lazy { AudioDirectory(this) }

    /**
     * The directory for icons.
     */
    val syncState by lazy { IconDirectory(this) }

    /**
     * Create the children directories for images
     */
    private fun createImagesDirectories(): DirectoryBuilder<ImageDirectory> {
        // Image subdirectories are grouped under an "images" folder inside this instance
        // directory.
        return DirectoryBuilder(listOf(ContextHolder(appContext())),
            this,
            "images",
            ::ImageDirectory)
    }

    /**
     * Create a [NoteStore] backed by this directory.
     */
    fun createLoader(): NoteStore = NoteStoreImpl(this, app.userSession.userId())
}
