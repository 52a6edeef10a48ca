/*
 * Button action that sets an article's status to REJECTED, with the request passed through
 * Dialogs.confirmThen. It then pushes the saved article into the workshop list and shows
 * createRoot() in the workshop.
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
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.`object`.model.article.Article
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class RejectNewsAction(
    workshop: NewsWorkshopComponent,
    private val news: Article,
) : NewsActionButton(workshop) {

    override fun getLabel(ctx: Context): String {
        return ctx.getString(StringRes.reject)
    }

    override fun getBackgroundColor(ctx: Context): ColorStateList {
        return ContextCompat.getColorStateList(ctx, ColorRes.saas_red_selector)!!
    }

    override fun createAction(): Completable {
        // The chain is built here but handed to Dialogs.confirmThen with the confirmation title
        // instead of being returned directly. observeOn makes onNewsSaved run on the main thread.
        val rejectAction = editNewsStatus(news.id, Article.Status.REJECTED)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(this::onNewsSaved)
        return Dialogs.confirmThen(
            activity,
            activity.getString(StringRes.news_reject_confirmation_title),
            rejectAction
        )
            .ignoreElement()
    }

    private fun onNewsSaved(savedNews: Article) {
        // The saved article goes into the workshop list before createRoot() is shown.
        workshop.entityList
            .entitiesSubject.onNext(listOf(savedNews.entity))
        createRoot().showInComponent(workshop)
    }
}
