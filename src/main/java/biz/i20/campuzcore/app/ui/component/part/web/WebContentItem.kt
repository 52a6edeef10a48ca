package biz.i20.campuzcore.app.ui.component.part.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import biz.i20.campuzcore.component.BaseComponent

/**
 * A part that shows an HTML text in a web view; [configure] adjusts the web view before the text
 * is loaded.
 */
class WebContentItem(
    parent: BaseComponent,
    private val html: String?,
    private val configure: (WebView) -> Unit,
) : BaseComponent(parent.componentObject, parent) {

    override fun createView(ctx: Context, parent: ViewGroup?): View =
        WebView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            configure(this)
            loadDataWithBaseURL(null, html.orEmpty(), "text/html", "UTF-8", null)
        }
}
