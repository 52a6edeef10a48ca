/*
 * Forwards each alert call to the AlertManager singleton, so every holder with a delegate feeds
 * the same shared alert streams. Only showThrowable does extra work: it logs through Timber first.
 */
package biz.i20.campuzcore.view

import biz.i20.campuzcore.view.alert.AlertManager
import timber.log.Timber

class AlertDelegate : AlertSink {

    override fun showError(message: CharSequence?, tag: String?) {
        AlertManager.showError(message, tag)
    }

    /**
     * Takes a string resource id, which AlertManager resolves to text.
     */
    fun showInfoRes(infoRes: Int) {
        AlertManager.showInfoRes(infoRes)
    }

    fun showInfo(message: CharSequence?) {
        AlertManager.showInfo(message)
    }

    override fun showThrowable(throwable: Throwable?, tag: String?) {
        Timber.e(throwable)

        AlertManager.showThrowable(throwable, tag)
    }

    fun showSuccessRes(successRes: Int) {
        AlertManager.showSuccessRes(successRes)
    }

    override fun showErrorRes(errorRes: Int, tag: String?) {
        AlertManager.showErrorRes(errorRes, tag)
    }

    fun showSuccess(message: CharSequence?) {
        AlertManager.showSuccess(message)
    }

    fun showWarningRes(warningRes: Int) {
        AlertManager.showWarningRes(warningRes)
    }

}
