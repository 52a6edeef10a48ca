/*
 * Configures an entity list whose list flow is a GroupedComponentList, passing it the grouping,
 * component-mapping and decoration callbacks. Rows become SeparateScreenMenuItem when the parent
 * is a HeaderGroupedListComponent and MenuListItem otherwise. Menu snapshots are cached by entity
 * id across calls. The parent's SLEEP_UPDATERS_ON_START flag is copied into the query at
 * construction and passed on to every created item. The empty-state output emits on each change of
 * session status.
 */
package biz.i20.campuzcore.list.grouped

import android.content.Context
import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.app.core.component.list.entity.mapping.EntityMapper
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.menu.list.MenuSnapshot
import biz.i20.campuzcore.menu.list.MenuListItem
import biz.i20.campuzcore.menu.list.SeparateScreenMenuItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.DividerItemDecoration as ListDividerDecoration
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.wrapper.menu.MenuModel as MenuEntity
import io.reactivex.Observable

open class GroupedListComponent(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {

    /**
     * Keyed by entity id. Entries are only ever put and never evicted, so they live as long as
     * this component.
     */
    private val componentCache = SparseArray<MenuSnapshot>()

    /**
     * Falls back to false when there is no parent, no component object, or no such key.
     */
    private val sleepUpdatersOnStart = parent?.componentObject?.getBooleanOr("SLEEP_UPDATERS_ON_START", false) ?: false
    init {
        // Written back into this component's own query, so the flag carries down from the parent's
        // object.
        obj.setValue("SLEEP_UPDATERS_ON_START", sleepUpdatersOnStart)
    }


    override fun createListFlow(): SectionedListComponent {
        return GroupedComponentList(
            this,
            ::groupDataEntity,
            ::mapEntitiesToComponents,
            ::computeItemDecorations
        )
    }

    override val emptyOutput: Observable<Unit>
        get() = Observable.merge(listOfNotNull(UserSession.get().observeStatus()
            .distinctUntilChanged()
            .map { Unit }))

    override fun computeItemDecorations(ctx: Context, entities: List<EntityNode>): List<RecyclerView.ItemDecoration> {
        val color = ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.SEPARATE_BASE_COLOR)
        // Always a single divider with argument 1 in the theme's separate-base colour, whatever
        // the entities are.
        return listOf(ListDividerDecoration(1, color))
    }

    override fun createComponent(itemObj: EntityQuery): ListItem {
        val isHeaderComponents = parentComponent is HeaderGroupedListComponent
        // Menu items are cached per entity id and get their image refreshed on reuse
        val componentItem: MenuSnapshot? = when {
            // Header-grouped parents get no snapshot, and the cache is neither read nor written
            // for them.
            isHeaderComponents -> null
            else -> with(itemObj.rootNode()) {
                val id = id
                (componentCache[id]?.copy(image = EntityMapper().mapImage(this))
                    ?: MenuSnapshot.fromMenu(MenuEntity(this)))
                    .also { componentCache.put(id, it) }
            }
        }
        return GroupedListComponent.create(itemObj, parentComponent, componentItem, sleepUpdatersOnStart)
    }

    companion object {

        fun create(itemObj: EntityQuery, parentComponent: BaseComponent?,
                   menuItem: MenuSnapshot? = null, sleepUpdatersOnStart: Boolean = false) : ListItem {
            return if (parentComponent is HeaderGroupedListComponent) {
                SeparateScreenMenuItem(itemObj, parentComponent, sleepUpdatersOnStart)
            } else MenuListItem(itemObj, parentComponent, menuItem, sleepUpdatersOnStart)
        }
    }
}
