package biz.i20.campuzcore.partials

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.listitem.PlaceItem
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.list.ListContainer
import biz.i20.campuzcore.partials.list.layout.DefaultListLayoutFactory
import biz.i20.campuzcore.partials.list.layout.ListLayoutFactory
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.EntityQuery

/**
 * By default the places are the "place" children of the parent component's node, each wrapped in a
 * Location.
 */
class PlaceListComponent(parent: BaseObjectComponent, places: List<Location> = parent.componentObject.rootNode().childrenOfType("place").map { Location(it) },
                              listCreator : ListLayoutFactory = DefaultListLayoutFactory()
) : ListContainer(parent, listCreator) {

    private val places: List<ClickItem>

    // Each place is wrapped three times; the inner ListItem must stay reachable through
    // ClickItem.item for the registration below.
    init {
        this.places = places
            .map {EntityQuery(it.entity) }
            .map { PlaceItem(it, parent) }
            .map{ ClickItem(it) }
        // The wrapped list items are registered as children of the parent component
        parent.addChildren(
            this.places.map { it.item }
        )
    }

    override fun hasContent(): Boolean {
        return places.isNotEmpty()
    }

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {
        // The list is presized to the number of places and keeps their order, one view per place.
        return places.mapTo(ArrayList(places.size)) {
            // Each row gets its own holder, bound once; only the holder's view is returned.
            val holder = it.createViewHolder(parent)
            it.bindViewHolder(holder, mutableListOf())
            return@mapTo holder.root
        }
    }
}
