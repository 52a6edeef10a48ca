package biz.i20.campuzcore.view

import android.view.View
import app.ui.base.BaseScreen
import biz.i20.campuzcore.viewholder.ViewWrapper

/**
 * Alerts go through AlertDelegate to the shared AlertManager. The progress wrapper is built on the
 * holder's own view.
 */
open class AlertViewHolder(view: View) : BaseScreen(view), AlertSink {

    private val loader = LoaderController()

    private val alertDelegate = AlertDelegate()

    private val progress: ViewWrapper = ViewWrapper(view)

    /**
     * Only toggles the progress wrapper. showLoader and hideLoader act through LoaderController
     * instead, and isLoading reflects only this wrapper.
     */
    fun setLoading(loading: Boolean) {
        progress.setVisible(loading)
    }

    fun hideLoader() {
        loader.hideLoader()
    }

    override fun showError(message: CharSequence?, tag: String?) {
        alertDelegate.showError(message, tag)
    }

    override fun showThrowable(throwable: Throwable?, tag: String?) {
        alertDelegate.showThrowable(throwable, tag)
    }

    override fun showErrorRes(errorRes: Int, tag: String?) {
        alertDelegate.showErrorRes(errorRes, tag)
    }

    fun showLoader() {
        loader.showLoader()
    }

    fun isLoading() = progress.isVisible

    /** The holder's root view, under the name the pages read it by. */
    val root: View get() = itemView

    /** isLoading/setLoading as a property (the rows of detail layouts are shown or hidden with it). */
    @get:JvmName("isLoadingValue") @set:JvmName("setLoadingValue")
    var isLoading: Boolean
        get() = isLoading()
        set(value) = setLoading(value)

    fun formattedString(stringId: Int, vararg args: Any): String = getString(stringId, *args)

}
