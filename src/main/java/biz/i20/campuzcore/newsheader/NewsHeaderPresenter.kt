/*
 * Builds a NewsHeaderVm from the interactor's article and pushes it to the bound NewsHeaderView.
 * create wraps an optional article in a new interactor. updateNews replaces the article and
 * re-renders, and attaching a view renders the current article, so these can happen in either
 * order. The status part is built only when styling is enabled; otherwise it stays null and the
 * view hides it.
 */
package biz.i20.campuzcore.newsheader

import android.content.Context
import app.access.EntityRepository
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.`object`.model.article.Article

class NewsHeaderPresenter(private val ctx: Context, private val interactor: NewsHeaderInteractor) : EventAdapter<NewsHeaderView>(
    NewsHeaderView
) {
    companion object {
        fun create(ctx:Context, article:Article? = null) = NewsHeaderPresenter(ctx, NewsHeaderInteractor(article))
    }

    private fun render() {
        val news = interactor.news
        // A null article gives a null view model, so the view hides the image, the status and the
        // whole header.
        val vm = if(news == null) null else {
            val image = NewsHeaderVm.NewsHeaderImageVm(news.imageUrl, EntityRepository.findImage(news.imageId))
            val status = if(interactor.isStylingEnabled()) {
                NewsHeaderVm.NewsHeaderStatusVm(
                    NewsPermissions.getStatusText(ctx, news.status),
                    NewsPermissions.getStatusColorStateList(ctx, news)
                )
            } else null
            NewsHeaderVm(image, status)
        }

        // Does nothing while no view is bound; onViewAttached renders the stored article later.
        getView()?.bind(vm)
    }

    override fun onViewAttached(view: NewsHeaderView) {
        super.onViewAttached(view)

        render()
    }

    fun updateNews(article: Article?) {
        interactor.news = article
        render()
    }
}
