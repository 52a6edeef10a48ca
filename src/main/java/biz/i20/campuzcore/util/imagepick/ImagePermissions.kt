/*
 * Maps each pick action to the Android runtime permissions it needs, and requests them through
 * RxPermissions as a Single of whether all were granted. wakeUpAfter wraps a pick stream so the
 * session controller hears that the app went to background before the pick and came back to
 * foreground when the pick ends.
 */
package biz.i20.campuzcore.util.imagepick

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.auth.session.SessionController
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Maybe
import io.reactivex.Single

object ImagePermissions {
    fun getPermissions(action: ImagePickAction): List<String> {
        return when (action) {
            ImagePickAction.CAMERA -> {
                listOf(Manifest.permission.CAMERA)
            }
            ImagePickAction.GALLERY -> {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            ImagePickAction.DELETE -> {
                // DELETE needs no permissions, so requestPermissionList answers true without
                // prompting.
                listOf()
            }
        }
    }

    fun requestPermissions(activity: AppCompatActivity, action: ImagePickAction): Single<Boolean> {
        return requestPermissionList(activity, getPermissions(action))
    }

    fun requestPermissionList(activity: AppCompatActivity, permissions: List<String>): Single<Boolean> {
        // An empty list skips RxPermissions entirely; otherwise take(1) and singleOrError turn the
        // permission Observable into a Single.
        return if (permissions.isEmpty()) Single.just(true) else
            RxPermissions(activity)
                .request(*permissions.toTypedArray())
                .take(1)
                .singleOrError()
    }

    fun <T> wakeUpAfter(nonWrapped: Maybe<T>): Maybe<T> {
        // Runs at once when wakeUpAfter is called, not at subscription, while onAppForeground runs
        // through doFinally on success, completion, error or disposal.
        SessionController.getInstance().onAppBackground()
        return nonWrapped.doFinally {
            SessionController.getInstance().onAppForeground()
        }
    }
}
