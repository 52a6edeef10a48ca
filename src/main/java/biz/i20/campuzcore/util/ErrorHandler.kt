package biz.i20.campuzcore.util

import biz.i20.campuzcore.view.AlertDelegate
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.network.NetworkException

object ErrorHandler : AlertSink {

    private val logger = AlertDelegate()

    fun reportNetworkError(t: NetworkException) {
        // Network errors are shown with the text from ErrorMessages instead of the raw
        // exception message.
        showError(ErrorMessages.toUserMessage(t))
    }


    @JvmStatic
    fun report(e: Throwable?) {
        // Null throwables are ignored. Other errors show their message, which may itself be null.
        if(e is NetworkException) {
            reportNetworkError(e);
        } else if(e != null) {
            showError(e.message)
        }
    }

    /**
     * All display is delegated to a single AlertDelegate.
     */
    override fun showError(sequence: CharSequence?, message: String?) {
        logger.showError(sequence, message)
    }

    override fun showThrowable(throwable: Throwable?, message: String?) {
        logger.showThrowable(throwable, message)
    }

    override fun showErrorRes(messageId: Int, title: String?) {
        logger.showErrorRes(messageId, title)
    }
}
