/*
 * Button action that moves an article to the status given at construction. It then pushes the
 * saved article into the workshop list and shows createRoot() in the workshop.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.`object`.model.article.Article
import io.reactivex.Completable

class PublishNewsAction(
    workshop: NewsWorkshopComponent,
    private val news: Article,
    private val targetStatus: Article.Status
) : NewsActionButton(workshop) {

    override fun getLabel(ctx: Context): String {
        return ctx.getString(StringRes.news_workshop_publish)
    }

    override fun getBackgroundColor(ctx: Context): ColorStateList {
        return ContextCompat.getColorStateList(ctx, ColorRes.saas_blue_selector)!!
    }

    override fun createAction(): Completable {
        // There is no observeOn here, so onNewsSaved runs on whatever thread editNewsStatus
        // delivers its result on.
        return editNewsStatus(news.id, this.targetStatus)
            .doOnSuccess(this::onNewsSaved)
            .ignoreElement()
    }

    private fun onNewsSaved(savedNews: Article) {
        workshop.entityList
            .entitiesSubject.onNext(listOf(savedNews.entity))
        // Runs only after the saved entity has been pushed into the workshop list.
        createRoot().showInComponent(workshop)
    }
}
