/*
 * Turns errors from the pick flow into user alerts. Each throwable is first logged through Timber.
 * A user cancellation then shows nothing, the two permission denials each get their own string
 * resource, and any other error goes through ErrorMessages to AlertManager. As an AlertSink, it
 * forwards its log calls to an AlertDelegate.
 */
package biz.i20.campuzcore.util.imagepick

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.util.ErrorMessages
import biz.i20.campuzcore.view.AlertDelegate
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.view.alert.AlertManager
import com.miguelbcr.ui.rx_paparazzo2.entities.PermissionDeniedException
import com.miguelbcr.ui.rx_paparazzo2.entities.UserCanceledException
import timber.log.Timber

object ImagePickErrorHandler: AlertSink {

    /**
     * Receives every AlertSink call that this object forwards.
     */
    private val logger = AlertDelegate()

    fun handle(err: Throwable) {
        Timber.d(err)
        when (err) {
            is UserCanceledException -> {
            }
            is PermissionDeniedException -> {
                showErrorRes(StringRes.component_my_profile_error_need_permissions_to_get_photo)
            }
            is ImageResultMapper.PermissionDeniedNeverAskException -> {
                showErrorRes(StringRes.component_my_profile_error_need_permissions_to_get_photo_click_settings)
            }
            else -> {
                AlertManager.instance.showError(ErrorMessages.toUserMessage(err))
            }
        }
    }

    override fun log(message: CharSequence, tag: String?) {
        logger.showError(message, tag)
    }

    override fun logError(throwable: Throwable?, tag: String?) {
        logger.showThrowable(throwable, tag)
    }

    override fun logWithPriority(messageRes: Int, tag: String?) {
        logger.showErrorRes(messageRes, tag)
    }
}
