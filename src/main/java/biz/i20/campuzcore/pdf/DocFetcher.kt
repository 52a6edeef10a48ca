/*
 * Gets a local copy of a document for display: a non-empty cached file is returned at once as
 * complete, otherwise the file is downloaded through the instance API and streamed into the cache
 * directory while progress is reported. Callers obtain a fetcher through the companion, which
 * builds it from the constructor via ZalveroInstanceCache.
 */
package biz.i20.campuzcore.pdf

import app.calendar.util.FileUtils
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.campuzcore.util.storage.BaseDirectory
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.File

class DocFetcher(curInstance: ZalveroInstance) {

    private val api = curInstance.apiManager
    private val docsDirectory = StorageFactory.getInstanceDirectory(curInstance).cacheSource
    private val docCache = StorageFactory.getInstanceDirectory(curInstance).preferences

    private fun cache(link: String, dir: BaseDirectory, body: ResponseBody):
            Observable<FileProgress> {
        // One FileProgress object is mutated and re-emitted for every progress step, so
        // subscribers receive the same instance each time.
        val fileProgress = FileProgress(0f, null)
        val strIo = body.byteStream()
        val fileExt = body.contentType()?.subtype()?.let { ".$it" } ?: ""
        // File name is the link's hash plus the content-type subtype, e.g. application/pdf gives
        // ".pdf"; with no content type the name has no extension.
        val targetFile = File(dir.getDirectory(), link.hashCode().toString() + fileExt)
        // Deleting first makes the copy start from an empty file even if an older one exists.
        targetFile.delete()
        targetFile.createNewFile()//create again
        return FileUtils.copyWithProgress(targetFile, strIo, body.contentLength())
            .doOnError { targetFile.delete() }
            .doOnNext {
                fileProgress.progress = it
                // the file is only handed out once the download is complete
                if (it == 1f) fileProgress.file = targetFile
            }
            .map { fileProgress }
    }

    fun getPdfFileFor(pdfComponent: BaseComponent, entity: EntityNode?): Observable<FileProgress> {
        val doc: EntityNode? = entity?.takeIf { it.isType("document") }
        val mediaData = doc?.let { DocumentMedia(it) }

        // The document entity's URL is preferred; otherwise the component object's link field is
        // used.
        val webLink = mediaData?.resolveUrl(SettingsManager.current.assetPath2)
            ?: pdfComponent.cache3.componentObject.getString("link")

        val cachedFile = docsDirectory.findDocument(webLink)
        // A zero-length cached file counts as missing and is downloaded again.
        val file = cachedFile?.takeIf { it.length() > 0 }

        return file?.let {
            Observable.just(FileProgress(1f, file))
        } ?: run {
            if (webLink.isBlank()) Observable
                .error<FileProgress>(IllegalStateException("Link parameter or doc entity must be specified"))
            else api.downloadFile(webLink).flatMapObservable { cache(webLink, docsDirectory, it) }
        }
    }

    companion object :ZalveroInstanceCache<DocFetcher>(::DocFetcher)
}
