/*
 * Shows a web page in a WebView. On view creation it enables JavaScript, disables universal access
 * from file URLs, installs a plain WebViewClient and loads the address taken from the component
 * object.
 */
package biz.i20.campuzcore.web

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.DataObject

class WebComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(LayoutIds.component_web, group, false)
        view.findViewById<WebView>(ViewIds.web_view).settings.apply {
            javaScriptEnabled = true

            // Pages loaded from file:// may not read content from other origins
            allowUniversalAccessFromFileURLs = false
        }

        // "link" takes priority, and "url" is read only when "link" is missing. For example, with
        // both set, the "link" value loads.
        val url = componentObject.getStringOrNull("link") ?: componentObject.getString("url")
        // With a WebViewClient set, page navigations load inside this WebView instead of being
        // handed to another app.
        view.findViewById<WebView>(ViewIds.web_view).webViewClient = WebViewClient()
        view.findViewById<WebView>(ViewIds.web_view).loadUrl(url)

        return view
    }

    companion object
}
