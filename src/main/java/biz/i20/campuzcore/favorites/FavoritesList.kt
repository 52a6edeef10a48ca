/*
 * Shows bookmarked entities as a list component. The companion reads the favorite types from the
 * query's "favoriteTypes" JSON string and builds queries that carry them. An instance merges
 * locally bookmarked entities with the remote favorites endpoint. It sorts them by type order and
 * then by display name, groups them into type sections and adds the type filter action.
 * favoriteTypes is resolved once per instance and shared by the data source, the sorter and the
 * filter factory.
 */
package biz.i20.campuzcore.favorites

import app.realm.repository.ScreenComponentRepository
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.collection.merge.CombinedEntityGenerator
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.ui.content.common.collection.model.data.pipeline.sort.DefaultSorterFlow
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.paging.PagedSource
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.TypeSectionGrouper
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.sort.DisplayNameComparator
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class FavoritesList(obj: EntityQuery, parent: BaseComponent) : EntityListComponent(obj, parent) {

    companion object FavoritesHelper {
        fun loadFavoriteModel(): Action {
            // If a screen component is stored under the settings' favorites screen id, it is
            // opened. Otherwise a new favorite query with no types is opened, which resolves to
            // the default types.
            val screenId = SettingsManager.instance().getFavoritesScreenId()

            return ScreenComponentRepository().getById(screenId)
                ?.let { ActionFactory.shared.nextWithContent(it) }
                ?: ActionFactory.shared.openContent(createFavoriteModel())
        }

        fun loadFavoriteTypes(obj: DataObject<*, *>): List<String> {
            // A missing or empty "favoriteTypes" falls back to BookmarkStatusEnum.defaultTypes().
            return parseFavoriteTypes(obj) ?: BookmarkStatusEnum.defaultTypes()
        }

        fun parseFavoriteTypes(obj: DataObject<*, *>): List<String>? {
            // A missing key and an empty list both yield null. Example: "[]" gives null, and
            // "[\"event\"]" gives ["event"].
            return obj.getString("favoriteTypes")
                ?.let {
                    ZalveroUtils.gson.fromJson(it, FavoriteTypesToken().type) as List<String>?
                }
                ?.takeIf { it.isNotEmpty() }
        }

        /**
         * Subclassing TypeToken keeps the List<String> element type available to Gson.
         */
        private class FavoriteTypesToken: TypeToken<List<String>>()

        fun createFavoriteModel(vararg types: String): EntityQuery {
            return EntityQuery().apply {
                this.setType("favorite")
                // The types are stored as a JSON string; calling with no arguments stores "[]".
                putValue("favoriteTypes", types
                    .toList()
                    .let { ZalveroUtils.gson.toJson(it) })
            }
        }
    }

    private val favoriteTypes: List<String> = loadFavoriteTypes(obj)

    override fun createModelFlow(): CollectionModel {
        // The type order from EntityTypeComparator is applied first, and DisplayNameComparator is
        // added after it.
        return CollectionDataModel.FACTORY.create(
            this,
            generator = createFavoritesSource(),
            sorterFlow = DefaultSorterFlow(null, true)
                .apply { add(EntityTypeComparator(favoriteTypes)); add(DisplayNameComparator()) }
        )
    }

    override fun createSyncFilters(): List<ActionItem> {
        // The filter action is appended only when the factory returns one.
        return super.createSyncFilters() +
                listOfNotNull(FavoriteFilterFactory(this, favoriteTypes).createFilterAction())
    }

    override fun groupEntities(data: List<EntityNode>): List<EntityGroup> {
        return TypeSectionGrouper().group(data)
    }

    private fun createFavoritesSource(): PagedSource<Unit> {
        val local = object : EntityGenerator {
            override fun load(params: Unit): Observable<List<EntityNode>> {
                // Local source: every entity known to BookmarkStatusEnum, narrowed to the favorite
                // types.
                var nodes: List<EntityNode> = BookmarkStatusEnum.allEntities()

                if (favoriteTypes.isNotEmpty()) {
                    nodes = nodes.filter { favoriteTypes.contains(it.type) }
                }

                return Observable.just(nodes)
            }
        }

        var url = "favorites/list"

        if (!favoriteTypes.isEmpty()) {
            // Example: ["event", "news"] gives "favorites/list?type[]=event&type[]=news".
            url = "$url?${favoriteTypes.map { "type[]=$it" }.joinToString("&")}"
        }

        val remote = RemoteGenerator(url)

        // The local and remote generators are merged into one paged source on modelThread.
        return CombinedEntityGenerator(local, remote, modelThread)
    }
}
