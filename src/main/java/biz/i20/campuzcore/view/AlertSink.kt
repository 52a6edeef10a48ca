/*
 * Default methods route every alert to `AlertManager`. The aliases, including the log-named ones,
 * all call `showError`, `showErrorRes` or `showThrowable`, so an implementation that overrides
 * those three redirects every alert.
 */
package biz.i20.campuzcore.view

import androidx.annotation.StringRes
import biz.i20.campuzcore.view.alert.AlertManager

/**
 * Something that shows error alerts. By default every alert goes to the shared [AlertManager];
 * holders and components may route them elsewhere.
 */
interface AlertSink {

    fun showError(message: CharSequence?, tag: String? = null) {
        AlertManager.showError(message, tag)
    }

    fun showThrowable(throwable: Throwable?, tag: String? = null) {
        AlertManager.showThrowable(throwable, tag)
    }

    fun showErrorRes(@StringRes errorRes: Int, tag: String? = null) {
        AlertManager.showErrorRes(errorRes, tag)
    }

    /**
     * An overload chosen by the Int argument, kept apart from the CharSequence `showError`.
     */
    fun showError(@StringRes errorRes: Int, tag: String? = null) = showErrorRes(errorRes, tag)

    /**
     * Despite the name, this shows an error alert and does not write a log.
     */
    fun log(message: CharSequence, tag: String?) = showError(message, tag)

    /**
     * Also shown as an error alert, with `header` used as the tag.
     */
    fun logInfo(msg: CharSequence?, header: String?) = showError(msg, header)

    fun logMessageRes(@StringRes msg: Int, header: String?) = showErrorRes(msg, header)

    fun logError(error: Throwable?, header: String?) = showThrowable(error, header)

    fun logWithPriority(@StringRes messageRes: Int, tag: String?) = showErrorRes(messageRes, tag)

    /**
     * Reports errors to a given sink, or to the shared one.
     */
    object ErrorReporter {
        fun showError(sink: AlertSink, throwable: Throwable?) = sink.showThrowable(throwable)

        fun report(sink: AlertSink, @StringRes messageRes: Int) = sink.showErrorRes(messageRes)

        // `AlertManager` is passed as the sink, so this goes through its own `showThrowable` with
        // a null tag.
        fun report(throwable: Throwable?) = showError(AlertManager, throwable)

        fun reportRes(@StringRes messageRes: Int) = report(AlertManager, messageRes)
    }

    companion object {
        /**
         * Static-style entry points that go through `ErrorReporter`.
         */
        fun showError(throwable: Throwable?) = ErrorReporter.report(throwable)

        fun reportError(sink: AlertSink, throwable: Throwable?) = ErrorReporter.showError(sink, throwable)
    }
}
