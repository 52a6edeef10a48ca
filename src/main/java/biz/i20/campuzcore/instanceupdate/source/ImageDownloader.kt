/*
 * Contract for downloading an app instance's image bundle and reporting whether the images
 * updated.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.saas.AppInstance
import io.reactivex.Single

interface ImageDownloader {
    fun downloadImages(appInstance: AppInstance): Single<Boolean>
}
