/*
 * Holds the mutable article for a news header and ties status styling to the news-modify
 * permission check.
 */
package biz.i20.campuzcore.newsheader

import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.data.database.`object`.model.article.Article

class NewsHeaderInteractor(private val initNews:Article?) {
    var news:Article? = initNews

    fun isStylingEnabled() = NewsPermissions.canModifyNews()
}
