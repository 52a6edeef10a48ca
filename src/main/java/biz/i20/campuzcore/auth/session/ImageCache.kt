/*
 * Downloads one zip bundle of images from the instance's API and unpacks it into the instance's
 * default storage directory. The lookup methods all query that same directory. saveImageBundle
 * empties the directory before writing any entries, so after a successful save it holds only the
 * new bundle's files. It throws IOException if reading the zip or writing a file fails.
 */
package biz.i20.campuzcore.auth.session

import timber.log.Timber
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.campuzcore.util.storage.StorageFactory
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ImageCache(private val appInstance: AppInstance) {
    companion object:InstanceCache<ImageCache>(::ImageCache)

    private val imageFiles = StorageFactory.getInstanceDirectory(appInstance).defaultDirectory
    private val apiManager = appInstance.apiManager

    fun fetchImageBundle(): Single<Response<ResponseBody>> = apiManager.getImages()

    /**
     * The caller has to pass the body of a fetchImageBundle response. The bundle is read as a
     * stream and never loaded into memory as a whole.
     */
    @Throws(IOException::class)
    fun saveImageBundle(responseBody: ResponseBody){
        val stream = responseBody.byteStream()
        val inputStream = ZipInputStream(stream)
        try {
        // The old images are removed before the first entry is read. If extraction fails partway,
        // the directory is left with only the entries written so far.
        clearImageCache()
        var zipEntry: ZipEntry? = inputStream.nextEntry
        // Entries are written one at a time. nextEntry returns null after the last entry, which
        // ends the loop. An empty zip leaves the directory empty.
        while (zipEntry != null){
            Timber.tag("ImageProcessor").d("Writing file ${zipEntry.name} to disk")
            val imageFile = imageFiles.extractImage(zipEntry, inputStream)
            Timber.tag("ImageProcessor").d("${zipEntry.name} saved to ${imageFile.absolutePath}")
            zipEntry = inputStream.nextEntry
        }
        } finally {
        // Runs even on failure, closing the zip wrapper first and then the raw body stream.
        inputStream.close()
        stream.close()
        }
    }
    /**
     * Slots are matched by their machine name, the same key hasCachedFile checks.
     */
    fun hasImage(image: AppImageSlot) = hasCachedFile(image.getMachineName())
    fun getImageFile(name: String) = imageFiles.findImage(name)
    fun getFileCache() = imageFiles
    fun hasCachedFile (name: String) = imageFiles.hasImage(name)
    fun clearImageCache(){
        imageFiles.clear()
    }
}
