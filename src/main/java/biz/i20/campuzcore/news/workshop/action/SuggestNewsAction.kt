/*
 * Button action that always sets the article's status to IDLE_FOR_REVIEW, whatever its current
 * status. It then pushes the saved article into the workshop list and shows createRoot() in the
 * workshop.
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

class SuggestNewsAction(
    workshop: NewsWorkshopComponent,
    private val news: Article
) : NewsActionButton(workshop) {

    override fun getLabel(ctx: Context): String {
        return ctx.getString(StringRes.news_workshop_suggest)
    }

    override fun getBackgroundColor(ctx: Context): ColorStateList {
        return ContextCompat.getColorStateList(ctx, ColorRes.saas_blue_selector)!!
    }

    override fun createAction(): Completable {
        // Without observeOn, onNewsSaved runs on the thread editNewsStatus delivers on, unlike the
        // reject action, which switches to the main thread first.
        return editNewsStatus(news.id, Article.Status.IDLE_FOR_REVIEW)
            .doOnSuccess(this::onNewsSaved)
            .ignoreElement()
    }

    private fun onNewsSaved(savedNews: Article) {
        workshop.entityList
            .entitiesSubject.onNext(listOf(savedNews.entity))
        createRoot().showInComponent(workshop)
    }

}
