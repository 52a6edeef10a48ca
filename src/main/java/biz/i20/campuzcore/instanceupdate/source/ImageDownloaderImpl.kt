/*
 * Downloads an instance's image bundle and stores it in that instance's image cache.
 * downloadImages gets the instance's cache and API manager, fetches the bundle, then maps the
 * response through handleDownloadResponse. That method saves the body, records the ETag and
 * returns the Boolean that the Single emits.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.auth.session.ImageCache
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.AppInstance
import io.reactivex.Single
import java.net.HttpURLConnection
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

class ImageDownloaderImpl : ImageDownloader {
    private fun handleDownloadResponse(
        imageProcessor: ImageCache,
        api: ZalveroApiManager,
        appInstance: AppInstance,
        response: Response<ResponseBody>
    ): Boolean {
        var updated = false
        val body = response.body()
        val code = response.code()
        // Only a 200 response with a body is stored. Any other code, such as 304, or a null body
        // leaves the cache and the saved ETag untouched and returns false.
        if (code == HttpURLConnection.HTTP_OK && body != null) {
            val was = imageProcessor.getFileCache().countImages()
            imageProcessor.saveImageBundle(body)
            val now = imageProcessor.getFileCache().countImages()
            // The ETag is saved only after the bundle has been written into the cache.
            api.saveEtagForResponse(response)
            // This is true whenever the cache held or now holds any image. Counts of 0 then 3 give
            // true, and so do 5 then 5. Only 0 then 0 gives false.
            if (was != 0 || now != 0) {
                Timber.tag("Branch.IO").d("Cтатик картинки для $appInstance обновились")
                updated = true
            } else
                Timber.tag("Branch.IO").d("Cтатик картинки для $appInstance не обновились")
        } else
            Timber.tag("Branch.IO").d("Cтатик картинки для $appInstance не обновились")
        return updated
    }

    override fun downloadImages(appInstance: AppInstance): Single<Boolean> {
        val imageProcessor = ImageCache.getFor(appInstance)
        val manager = appInstance.apiManager
        return imageProcessor.fetchImageBundle().map {
            handleDownloadResponse(imageProcessor, manager, appInstance, it)
        }
    }


}
