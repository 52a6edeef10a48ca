/*
 * Button action that edits an existing article. It keeps the article as loaded next to a working
 * copy that modify changes, and enables itself only while that copy is valid and differs. When
 * pressed it sends both to the server, then adopts the saved article as the new baseline and
 * pushes it into the workshop list.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.alert.dialog.builder.AlertBuilder
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.request.PostUpdateRequest
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.news.attach.NewsWorkshopVm
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.model.article.Article
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class EditNewsAction(
    workshop: NewsWorkshopComponent,
    news: Article,
) : NewsActionButton(workshop) {

    /**
     * Built separately from the same article as editNewsVm; the pair is compared in
     * isEnabledForAction and both go into the update request.
     */
    private var initialNewsVm = NewsWorkshopVm.fromEntityOrDefault(news)
    private var editNewsVm = NewsWorkshopVm.fromEntityOrDefault(news)

    override fun getLabel(ctx: Context): String {
        return ctx.getString(StringRes.update)
    }

    override fun getBackgroundColor(ctx: Context): ColorStateList {
        return ContextCompat.getColorStateList(ctx, ColorRes.saas_blue_selector)!!
    }

    override fun isEnabledForAction(): Boolean {
        // Enabled only when the working copy passes isValid with maxTitleLength and is not equal
        // to the baseline.
        return this.editNewsVm.isValid(this.maxTitleLength)
                && this.editNewsVm != this.initialNewsVm
    }

    override fun createAction(): Completable {
        val editRequest = PostUpdateRequest.create(
            workshop.activity,
            this.initialNewsVm,
            this.editNewsVm
        )
        // The request targets the baseline's id. The response data is parsed as a "news" entity on
        // the main thread, and onNewsSaved runs there before the result is reduced to completion.
        return ZalveroApiManager.current()
            .editNews(this.initialNewsVm.id, editRequest)
            .unwrapResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .map { EntityNode(EntityParser.current().parseEntityOutside("news", it.data)) }
            .map(::Article)
            .doOnSuccess(this::onNewsSaved)
            .ignoreElement()
    }

    private fun onNewsSaved(savedNews: Article) {
        // Both models are rebuilt from the saved article, so later edits are compared against the
        // saved state rather than the one first loaded.
        this.initialNewsVm = NewsWorkshopVm.fromEntityOrDefault(savedNews)
        this.editNewsVm = NewsWorkshopVm.fromEntityOrDefault(savedNews)
        workshop.entityList
            .entitiesSubject.onNext(listOf(savedNews.entity))

        AlertBuilder()
            .setIcon(DrawableRes.ic_edit)
            .setBackgroundTint(android.R.color.white)
            .setBackground(DrawableRes.white_circle)
            .setIconTint(ColorRes.saas_blue)
            .setTitle(StringRes.news_edit_title)
            .create()
            .showIn(workshop.activity)
    }

    fun modify(modifier: (NewsWorkshopVm) -> Unit) {
        // The modifier changes the working copy in place; refreshEnabled then re-evaluates
        // isEnabledForAction.
        modifier(this.editNewsVm)
        refreshEnabled()
    }
}
