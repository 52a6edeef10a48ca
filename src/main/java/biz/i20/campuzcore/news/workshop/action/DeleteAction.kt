/*
 * Deletes an existing news item once the user confirms. The delete request goes to a confirmation
 * dialog helper. Only after the request succeeds is the local entity removed, a deletion event
 * bubbled up to the workshop, a success alert shown and the workshop reset to its root screen. A
 * failure reaches NewsActionButton.onActionError instead.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.`object`.model.article.Article as News
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

internal class DeleteAction(workshop: NewsWorkshopComponent, private val news: News)
    : NewsActionButton(workshop) {

    /**
     * Id is read once at construction, and onDeleted uses this copy for the event rather than
     * reading news after its entity was deleted.
     */
    private val newsId = news.id
    override fun createAction(): Completable {
        // observeOn comes before both doOnSuccess steps, so the local delete, the event, the alert
        // and the navigation all run on the main thread.
        val api = ZalveroApiManager.current()
                .deleteNews(news.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { news.entity.delete() }
                .doOnSuccess { onDeleted() }
        val message = activity.getString(R.string.news_delete_confirmation_title)
        // The request is handed to Dialogs.confirmThen with the confirmation title. ignoreElement
        // drops the reply, so only completion or error reaches runAction.
        return Dialogs.confirmThen(activity, message, api)
                .ignoreElement()
    }

    /**
     * Runs only after a successful delete. The event goes first, then the alert, then the reset to
     * a fresh root screen.
     */
    private fun onDeleted() {
        workshop.bubbleEvent(EventFactory.specialEntityDeleted(newsId, type = "news"))
        AlertManager.showSuccessRes(R.string.news_deleted)
        createRoot().showInComponent(workshop)
    }

    override fun getLabel(ctx: Context) = ctx.getString(R.string.delete)
    override fun getBackgroundColor(ctx: Context) =
            ContextCompat.getColorStateList(ctx, R.color.saas_red_selector)!!

}
