/*
 * Keeps a note's image attachments in step between an AttachmentsInteractor, which tracks saved,
 * added and removed files, and an AttachedPhotosView, which shows one PhotoPreviewPresenter module
 * per file. When the view attaches, the modules are rebuilt from the interactor's current images.
 * Picked images go to both the interactor and the view, and closing a preview removes its file
 * from both. setNote writes the pending changes into the given note's folder.
 */
package biz.i20.campuzcore.notes.editor.attach

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.notes.Note
import biz.i20.campuzcore.photoedit.attach.preview.PhotoPreviewPresenter
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.ImagePickFlow
import biz.i20.campuzcore.util.imagepicker.ImageActionHandler
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.campuzcore.view.EventAdapter
import java.io.File
import app.subscription.Trackable.Defaults.addDisposable

class AttachPresenter(
        private val activity: AppCompatActivity,
        private val interactor: AttachmentsInteractor
) : EventAdapter<AttachedPhotosView>(AttachedPhotosView.Factory) {

    companion object Factory {
        fun create(
                activity: AppCompatActivity,
                note: Note?
        ): AttachPresenter {
            // Notes come from the instance's files directory, while temp files live in its cache.
            val notesStorage = StorageFactory.getInstanceDirectory().createLoader()
            // The interactor reads saved images from the instance directory, and its temp storage
            // comes from the root directory's store.
            val interactor = AttachmentsInteractor(
                    note,
                    StorageFactory.getInstanceRootDirectory().store,
                    notesStorage
            )
            return AttachPresenter(activity, interactor)
        }

    }


    override fun onViewAttached(view: AttachedPhotosView) {
        super.onViewAttached(view)

        // Without this, attaching the view again would add a second module for every image already
        // listed.
        modules.clear()
        addModules(interactor.getImages())
    }

    fun setNote(note: Note) {
        interactor.saveTo(note)
    }

    fun pickImages() {
        // Any result that is not an ImageFilesResult maps to an empty list, so nothing is added.
        // Errors go to error(). The subscription is registered through addDisposable.
        addDisposable(
                ImagePickFlow(activity).pickImage(
                        ImagePickDialogs.createDialog(),
                        ImageActionHandler.createPlain(activity)
                ).map {
                    (it as? ImageFilesResult)?.files ?: listOf()
                }.subscribe(
                        this::addPickedImages,
                        ::error
                )
        )
    }

    /**
     * Holds one module per shown image, in the order they were added, so removeImage can find a
     * module by its file.
     */
    val modules: MutableList<PhotoPreviewPresenter> = ArrayList()

    private fun addPickedImages(files: List<File>) {
        interactor.addImages(files)
        addModules(files)
    }

    private fun addModules(files: List<File>) {
        val newModules = files.map {
            createModule(it)
        }

        modules.addAll(newModules)
        // Only the new modules are passed, so the view appends them after the existing ones. If no
        // view is attached, the modules are still recorded and are rebuilt on the next attach.
        getView()?.setModules(newModules)
    }

    private fun removeImage(file: File) {
        interactor.removeImage(file)

        // Matches by File equality. If the same file was added twice, only the first module is
        // removed here.
        val module = modules.firstOrNull {
            it.image == file
        }

        // The holder is taken before the module leaves the list, so the view can still drop its
        // item afterwards.
        val holder = module?.getView()
        module?.let { modules.remove(it) }

        holder?.let {
            getView()?.removeModule(it)
        }
    }


    private fun createModule(file: File): PhotoPreviewPresenter {
        return PhotoPreviewPresenter(file).apply {
            // The closure captures this module's file, so closing a preview removes exactly that
            // image.
            onClose = {
                removeImage(file)
            }
        }
    }

}
