/*
 * Shows a sectioned list whose rows come from the collection's entities, merged into an entity
 * tree, filtered by the session's login state, grouped into sections with inline header rows, and
 * turned into components on the main thread. Each new entity list from the model is re-read
 * whenever the expand trigger fires. Clicking an item that has a menu adds it to the shared tree
 * and fires that trigger in place of the default click handling. bind sets up the base list and an
 * item animator, then attaches header views.
 */
package biz.i20.campuzcore.list.grouped

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.campuzcore.ui.list.section.DataAndComponents
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.app.core.component.list.entity.mapping.EntityTree
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class GroupedComponentList(
        listComponent: EntityListComponent,
        grouper: (List<EntityNode>) -> List<EntityGroup>,
        componentFactory: (List<EntityNode>) -> List<ListItem>,
        decoratorsFactory: (Context, List<EntityNode>) -> List<RecyclerView.ItemDecoration>
) : SectionedListComponent(
        listComponent,
        SectionGrouper(grouper), componentFactory, decoratorsFactory) {

    /**
     * This observable responds to item expansions. When we expand something we alter our entity
     * set and this signals us to respond to that
     */
    private val expandTrigger = BehaviorSubject.createDefault(Unit)

    /**
     * Shared by the model stream, which adds each emitted list, and onItemClicked, which adds
     * clicked menu entities. The code here only adds to it and never removes entries.
     */
    private val entityTree = EntityTree()

    override fun subscribeToCollection(vh: ListViewHolder, modelFlow: CollectionModel) {
        modelFlow.observeEntities(listComponent.modelThread)
                .switchMap { entities ->
                    expandTrigger.observeOn(Schedulers.single()).map {
                        interceptWithEntityTree(entities)
                    }
                }
                .map {
                    // Each group yields its header as an entity, when it has one, followed by its
                    // data. For example, group A (header, 2 rows) and group B (no header, 1 row)
                    // flatten to 4 entities.
                    val grouped = grouper.group(it).flatMap { g -> listOfNotNull(g.sectionHeader?.toEntity(activity)) + g.data }
                    val components = turnIntoComponents(grouped)
                    DataAndComponents(it, components)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Decorations are recomputed from the filtered entities before the components
                    // are shown, both on the main thread.
                    recomputeItemDecoration(vh, it.entities)
                    showComponents(it.components)
                }, Timber::e)
                .let(::track)
    }

    /**
     * Adds the entities to the entity tree and returns the tree's entities visible for the session
     */
    private fun interceptWithEntityTree(list: List<EntityNode>): List<EntityNode> {
        entityTree.addEntities(list)
        return entityTree.getEntities().filterByAuthorization()
    }

    private fun List<EntityNode>.filterByAuthorization(): List<EntityNode> {
        val loggedIn = UserSession.get().isAuthorized()

        // Logged in, an entity with isAnonymousOnly true is hidden and one with isAuthorizedOnly
        // true stays. Logged out, the reverse holds. An entity with neither key is always kept.
        val hidden = filter {
            val containsAuthValue = it.hasKey("isAuthorizedOnly")
            val containsAnyValue = containsAuthValue || it.hasKey("isAnonymousOnly")
            val authorizedOnly = it.getBooleanOr("isAuthorizedOnly", false) && !loggedIn
            val anonymousOnly = it.getBooleanOr("isAnonymousOnly", false) && loggedIn

            // Entities meant only for the other kind of session are removed
            containsAnyValue && (anonymousOnly || authorizedOnly)
        }
        // Subtracting a list removes every element equal to one in hidden, so duplicates of a
        // hidden entity go too.
        return this - hidden
    }


    override fun onItemClicked(item: ClickItem, itemToShowPosition: Int): Boolean {
        if (item.listItem.hasMenu()) {
            entityTree.addEntity(item.listItem.entity)
            // Re-runs the tree lookup for the current entity list on the single scheduler, so the
            // expanded entries appear without a new model emission.
            expandTrigger.onNext(Unit)

            return true
        }
        return super.onItemClicked(item, itemToShowPosition)
    }

    override fun updateEmptyState(it: LoadState, vh: ListViewHolder) {
        // No empty updates
    }

    override fun bind(vh: ListViewHolder, modelFlow: CollectionModel) {
        super.bind(vh, modelFlow)

        // Set after super.bind, so it takes precedence over any animator set there.
        vh.recyclerView.itemAnimator = DefaultItemAnimator()

        attachComponentViews(vh)
    }

    fun attachComponentViews(vh: ListViewHolder) {
        // Outside note mode the headers go to the list through setHeaders. In note mode they are
        // inflated into the non-scrollable header container instead.
        if (!SettingsManager.get().isNoteModeEnabled) {
            setHeaders(listComponent.headerComponents)
        } else {
            val root = vh.nonScrollableHeaders
            val ctx = vh.root.context
            listComponent.headerComponents.forEach { component ->
                component.inflateView(ctx, root).let {
                    // Views are inflated either way but are only added when the container is not
                    // null.
                    root?.addView(it)
                }
            }
        }
    }
}
