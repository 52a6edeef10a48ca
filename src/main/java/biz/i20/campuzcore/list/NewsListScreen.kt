/*
 * Shows a paged list of news entities loaded from remote URLs. createModelFlow wraps a
 * LimitOffsetPagedSource whose page creator builds one URL per limit and offset page through
 * buildUrl, then takes the first result of a RemoteGenerator load. Every news status is requested
 * only when the news feature is enabled and the user can moderate; everyone else gets only
 * published news. The toolbar filters gain an add button for users holding any news permission,
 * and the list always uses the news divider.
 */
package biz.i20.campuzcore.list

import android.content.Context

import androidx.recyclerview.widget.RecyclerView.ItemDecoration

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.model.PagingDataSource
import biz.i20.campuzcore.paging.limitoffset.LimitOffset
import biz.i20.campuzcore.paging.limitoffset.LimitOffsetPagedSource
import biz.i20.campuzcore.collection.merge.RemoteGenerator as ZalveroRemoteGenerator
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import app.util.types.CollectionType
import app.util.types.SingleCollectionType

class NewsListScreen(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {
    private fun buildUrl(limit: Int, offset: Int): String {
        val listModerationEnabled = NewsPermissions.isFeatureEnabled
        val canModerate = NewsPermissions.canModerateNews()

        // A moderator with the news setting on gets every status ("news?limit=20&offset=40"), anyone else
        // "news?status=published&limit=20&offset=40".
        return when {
            listModerationEnabled && canModerate -> when {
                canModerate && listModerationEnabled -> {
                    "news?limit=" + limit + "&offset=" + offset
                }
                !canModerate && !listModerationEnabled -> {
                    ZalveroRemoteGenerator.create(dataObject).getUrl() + "?limit=" + limit + "&offset=" + offset
                }
                else -> {
                    "news?status=published&limit=" + limit + "&offset=" + offset
                }
            }
            else -> {
                "news?status=published&limit=" + limit + "&offset=" + offset
            }
        }
    }

    override fun createModelFlow(): CollectionModel {
        // Each page is a separate request; for example, page limit 20 and offset 40 turns into the
        // URL built by buildUrl(20, 40).
        val pageCreator =
            { page: LimitOffset ->
                ZalveroRemoteGenerator(buildUrl(page.limit, page.offset))
                    .loadAll()
                    .take(1L)
                    .firstOrError()
            }
        val source = object : LimitOffsetPagedSource(pageCreator) {
            override fun getCollectionType(): CollectionType {
                return SingleCollectionType("news")
            }

            // This always returns true, so the source itself never reports the end of the list.
            override fun hasNextPage(): Boolean {
                return true
            }
        }
        return PagingDataSource.create(this, generator = source)
    }

    override fun onDestroy() {
        super.onDestroy()
        listFlow.itemAdapter.clear()
    }

    override fun createSyncFilters(): List<ActionItem> {
        var inherited = super.createSyncFilters()
        // Any one of the four permissions is enough to show the add button.
        var showCreate = NewsPermissions.canModerateNews()
                || NewsPermissions.canWriteNews()
                || NewsPermissions.canEditNews()
                || NewsPermissions.canManageNews()

        var add: ActionItem? = if (showCreate) ActionItem.create(R.drawable.ic_add) {
            onAddNewsClick()
        } else null

        // Without permission the add item is null, listOfNotNull drops it, and the inherited
        // filters are returned unchanged.
        return inherited + listOfNotNull(add)
    }

    private fun onAddNewsClick() {
        val action = ActionFactory.newsListAction()
        launchPick(action)
    }

    override fun createItemDecorations(
        ctx: Context,
        entities: List<EntityNode>
    ): List<ItemDecoration> {
        // The entities are ignored here, and the news divider is used whatever the list's filter
        // is.
        return listOf(ListDecorations.newsDecoration(ctx, this))
    }

}
