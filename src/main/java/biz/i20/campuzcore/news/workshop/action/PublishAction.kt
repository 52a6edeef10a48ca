/*
 * Creates a news post from the draft held in newsWorkshopVm. The workshop edits the draft through
 * applyModifier, which re-evaluates whether the button is enabled. On click the draft is posted
 * and the reply parsed into News. After that cancelConfirmed is set, the draft is replaced from
 * the saved news and a success dialog is shown, whose dismissal resets the workshop to its root
 * screen. The class is open so subclasses can reuse this flow with another starting status.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.alert.dialog.builder.AlertBuilder
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.news.attach.NewsWorkshopVm
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.model.article.Article as News
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

internal open class PublishAction(
        workshop: NewsWorkshopComponent,
        targetStatus: News.Status,
        private var newsWorkshopVm: NewsWorkshopVm = NewsWorkshopVm.empty(targetStatus))
    : NewsActionButton(workshop) {

    private fun onNewsSaved(news: News) {
        workshop.cancelConfirmed = true
        this.newsWorkshopVm = NewsWorkshopVm.fromEntityOrDefault(news)
        AlertBuilder()
                .setIcon(R.drawable.ic_done)
                .setIconTint(android.R.color.white)
                .setBackground(R.drawable.white_circle)
                .setBackgroundTint(R.color.saas_blue)
                .setTitle(R.string.news_created_title)
                .setMessage(R.string.news_created_message_admin)
                .setOnDismissListener(this::onSuccessDialogDismissed)
                .create()
                .showIn(activity)
    }

    private fun onSuccessDialogDismissed(di: DialogInterface) {
        createRoot().showInComponent(workshop)
    }

    /**
     * The modifier mutates the draft in place. The following refreshEnabled requires bindButton to
     * have been called already.
     */
    fun applyModifier(modifier: (NewsWorkshopVm) -> Unit){
        modifier(newsWorkshopVm)
        refreshEnabled()
    }

    /**
     * observeOn precedes the parsing and doOnSuccess, so onNewsSaved and its dialog run on the
     * main thread.
     */
    override fun createAction(): Completable =
            ZalveroApiManager.current().createNews(newsWorkshopVm)
                    .unwrapResponse()
                    .observeOn(AndroidSchedulers.mainThread())
                    .mapErrorsToNetworkException()
                    .map { ZalveroNgWrapper.current().parseEntityOutside("news", it.data).let(::EntityObject) }
                    .map(::News)
                    .doOnSuccess(this::onNewsSaved)
                    .ignoreElement()

    override fun getLabel(ctx: Context): String = ctx.getString(R.string.news_workshop_publish)
    override fun getBackgroundColor(ctx: Context): ColorStateList =
            ContextCompat.getColorStateList(ctx, R.color.saas_blue_selector)!!

    /**
     * The button stays enabled only while the draft passes isValid with the title length limit
     * read from resources.
     */
    override fun isEnabledForAction(): Boolean = newsWorkshopVm.isValid(maxTitleLength)
}
