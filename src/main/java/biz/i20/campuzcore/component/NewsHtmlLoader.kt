package biz.i20.campuzcore.component

import android.view.View
import android.webkit.WebView
import app.util.CommonUtils
import biz.i20.campuzcore.R

/**
 * Handles displaying a HTML news content
 */
object NewsHtmlLoader {

    fun loadHtml(html : String, webView: WebView) {

        // hide the view when there is no content
        if (html.isBlank()) {
            webView.visibility = View.GONE
            return
        }

        var htmlToLoad = html

        // need to load a basic template
        if (!htmlToLoad.contains("<html>")) {
            val htmlContent = CommonUtils.readAsset(webView.context, "news/news-page-template.html")
            val brokenImageDescription = webView.context.getString(R.string.component_news_broken_image_description)

            htmlToLoad = htmlContent.replace("#{BROKEN_IMAGE_DESCRIPTION}", brokenImageDescription, false)
                    .replace("#{PAGE_CONTENT}", htmlToLoad, false)
        }

        with(webView) {
            settings.javaScriptEnabled = true
            loadData(htmlToLoad, "text/html; charset=UTF-8", null)
        }
    }
}
