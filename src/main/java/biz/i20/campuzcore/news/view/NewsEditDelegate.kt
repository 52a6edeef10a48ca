/*
 * Shows or hides the edit icon in the top bar of a NewsComponent, depending on whether the article
 * may be edited; tapping the icon shows the news action inside that component. Trackable is
 * delegated to the parent component.
 */
package biz.i20.campuzcore.news.view

import app.subscription.Trackable
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.`object`.model.article.Article as News

class NewsEditDelegate(
    parent: NewsComponent,
    private val news: News
) : Trackable by parent {
    private val component = parent

    private fun onEditClick() {
        ActionFactory.newsAction(
            news
        ).showInComponent(component)
    }

    fun showEditAction() {
        // If topBar is null nothing changes. Adding and removing share the "edit" tag, so a later
        // check without permission removes an icon added earlier.
        val topBar = component.cache3.topBar
        if (NewsPermissions.canEditNewsItem(news)) {
            topBar?.addActionIcon(R.drawable.ic_edit_new_24dp, ::onEditClick, "edit")
        } else {
            topBar?.removeIconByTag("edit")
        }
    }
}
