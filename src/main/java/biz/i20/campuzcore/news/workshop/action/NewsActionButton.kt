/*
 * Base for the workshop action buttons. bindButton styles a Button from the subclass's label,
 * colours and enabled rule, then wires its click to runAction. runAction shows a progress bar,
 * subscribes to the subclass's createAction Completable and adds the subscription to the workshop.
 * Subclasses that change their own state call refreshEnabled, which needs bindButton to have run
 * first. editNewsStatus is a shared helper that sends a publication status change and maps the
 * reply to a News.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.util.ErrorHandler.report
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.request.PostUpdateRequest as EditNewsRequest
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.model.article.Article as News
import app.subscription.addTo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

abstract class NewsActionButton(val workshop: NewsWorkshopComponent) {
    /**
     * Assigned only in bindButton; calling refreshEnabled before that throws because the lateinit
     * field is still uninitialised.
     */
    private lateinit var button: Button
    /**
     * Read once from resources at construction; subclasses pass it to their validity checks.
     */
    val maxTitleLength = workshop.activity.resources.getInteger(R.integer.news_title_max_length)
    val activity: ScreenActivity get() = workshop.activity
    abstract fun getLabel(ctx: Context): String
    abstract fun getBackgroundColor(ctx: Context): ColorStateList
    open fun getTextColorStateList(ctx: Context): ColorStateList =
            ContextCompat.getColorStateList(ctx, R.color.button_saas_vivid_text)!!
    open fun isEnabledForAction() = true

    protected fun refreshEnabled() {
        button.isEnabled = isEnabledForAction()
    }

    abstract fun createAction(): Completable
    fun bindButton(btn: Button) {
        val ctx = btn.context
        this.button = btn
        btn.isEnabled = isEnabledForAction()
        ViewCompat.setBackgroundTintList(button, getBackgroundColor(ctx))
        button.setTextColor(getTextColorStateList(ctx))
        btn.text = getLabel(ctx)
        btn.setOnClickListener(this::onButtonClick)
    }

    private fun onButtonClick(v: View) {
        runAction()
    }

    /**
     * Sends only the new status's machineName. It unwraps the response and maps errors to network
     * exceptions, switches to the main thread, then parses the reply's data as a "news" entity and
     * wraps it as News.
     */
    fun editNewsStatus(newsId: Int, newStatus: News.Status): Single<News> = ZalveroApiManager.current()
            .editNews(newsId, EditNewsRequest(publicationStatus = newStatus.machineName))
            .unwrapResponse()
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .map { ZalveroNgWrapper.current().parseEntityOutside("news", it.data).let(::EntityObject) }
            .map(::News)

    private fun runAction() {
        ZalveroViewUtil.showContentProgressBar()
        // The progress bar is hidden on completion here and on error in onActionError. observeOn
        // puts both on the main thread.
        createAction()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { hideProgress() }
                .subscribe(::noOp, ::onActionError)
                .addTo(workshop)
    }

    private fun hideProgress() {
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

    private fun noOp() {}

    private fun onActionError(e: Throwable) {
        Timber.e(e)
        AlertManager.report(e)
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

}
