/*
 * A PublishAction whose default draft is built from IDLE_FOR_REVIEW and whose button shows the
 * suggest label; posting, validation and the success dialog are inherited unchanged.
 */
package biz.i20.campuzcore.news.workshop.action

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.data.database.`object`.model.article.Article as News

internal class SuggestAction(workshop: NewsWorkshopComponent) : PublishAction(workshop, News.Status.IDLE_FOR_REVIEW) {
    override fun getLabel(ctx: Context) = ctx.getString(R.string.news_workshop_suggest)
}
