/*
 * Puts the given activity into picture-in-picture mode. The params carry the action list from
 * buildActions, which is empty, so no custom buttons are shown.
 */
package biz.i20.fire_android.feature.actscreen.pip

import android.annotation.TargetApi
import android.app.Activity
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
open class PipController(private val activity: Activity) {

	open fun enterPictureInPicture() {
		val builder = PictureInPictureParams.Builder().setActions(buildActions())
		activity.enterPictureInPictureMode(builder.build())
	}

	private fun buildActions(): List<RemoteAction> {
		return emptyList()
	}
}
