/*
 * Shows a capped slice of a collection's entities as a sectioned list, adding a "watch all" footer
 * when entities were cut off. subscribeToCollection first styles the holder's no-data view, then
 * subscribes to the model's entity stream. Each emission goes through computeComponents, which
 * trims to the strategy limit, groups, flattens headers and items, and builds components and
 * footers. The load state is reported before decorations, components and footers are applied to
 * the holder. The subscription is handed to track.
 */
package biz.i20.campuzcore.section.component

import android.content.Context
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.campuzcore.ui.list.section.ComputedItems
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.view.strategy.ComponentStrategy
import biz.i20.data.database.entity.EntityNode
import io.reactivex.android.schedulers.AndroidSchedulers
import biz.i20.campuzcore.view.alert.error
import ui.viewext.editLayoutParams

class EntitySectionComponent(
    private val entity: EntityNode,
    listComponent: EntityListComponent,
    grouper: (List<EntityNode>) -> List<EntityGroup>,
    componentFactory: (List<EntityNode>) -> List<ListItem>,
    decoratorsFactory: (Context, List<EntityNode>) -> List<RecyclerView.ItemDecoration>
) : SectionedListComponent(listComponent, SectionGrouper(grouper), componentFactory, decoratorsFactory) {

  /**
   * Built once from the list component's dataObject; its limit caps how many entities are shown
   * per emission.
   */
  private val config = ComponentStrategy.create(listComponent.dataObject)

  override fun subscribeToCollection(vh: ListViewHolder, modelFlow: CollectionModel) {
    // Apply default list no data view layout params
    vh.noDataContainer?.let {
      // Wrap content so the empty-state gap text takes only its own height instead of the default
      // list size.
      it.editLayoutParams {
        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
      }
    }

    // Apply default text appearance style
    vh.noDataText?.let {
      TextViewCompat.setTextAppearance(it, StyleIds.ComponentSectionGapTextAppearance)
    }

    vh.noDataText?.setText(StringRes.profile_section_gap)

    // Mapping and subscribing both happen on the main thread, and doOnNext reports ITEMS_READY
    // before the view is touched in subscribe.
    modelFlow
        .observeEntities(listComponent.modelThread)
        .observeOn(AndroidSchedulers.mainThread())
        .map { computeComponents(it) }
        .doOnNext {
          changeLoadState(LoadState.ITEMS_READY(it))
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // it.entities is the trimmed visible list, so decorations match only what is displayed.
          recomputeItemDecoration(
              vh, it.entities
          )

          // Make sure changes applied to the list component
          showComponents(it.components)
          setFooters(it.footers)
        }, ::error)
        .also(::track)


  }

  private fun computeComponents(list: List<EntityNode>): ComputedItems {
    val size = list.size
    // A null limit shows everything: with 5 entities and limit 3, cnt is 3 and a footer is added;
    // with no limit, cnt is 5 and there is no footer.
    val cnt = config.limit ?: size

    // Take only $cnt given
    val visibleList = list.take(cnt)

    // Check if we need to show "show all" component
    val footers = listOfNotNull(
        if (visibleList.size < size) {
          // The footer receives the full list, not the trimmed one, so the watch-all page can show
          // every entity.
          createWatchAllFooter(list)
        } else null
    )

    // Group them first
    val result = groupEntities(visibleList)

    val generatedItems = mutableListOf<EntityNode>()

    // Each group adds its header, converted with toEntity(activity), before its data, giving a
    // flat order of header, items, header, items.
    result.forEach {
      generatedItems.addAll(
          listOfNotNull(it.sectionHeader?.toEntity(activity)) + it.data
      )
    }

    return ComputedItems(
        visibleList,
        components = turnIntoComponents(generatedItems),
        footers = footers
    )
  }

  private fun createWatchAllFooter(
      entities: List<EntityNode>
  ): WatchAllComponent {
    // The footer query carries this component's entity, the entities passed in and the same
    // "strategy" string the list was built with.
    val screen = listComponent.cache3
    val query = WatchAllComponent.create(
        entity,
        entities,
        listComponent.dataObject.getString("strategy")
    )
    return WatchAllComponent(query, screen)
  }
}
