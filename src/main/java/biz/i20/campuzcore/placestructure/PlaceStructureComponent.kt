/*
 * Shows a place as a page of four titled sections (exhibits, partners, child places and ancestor
 * places) inflated into a data-bound layout. createView must run before onBindView, because it
 * sets the binding that onBindView reads for its context and container. onBindView builds every
 * section through createSection, attaches each one to the inner container, and shows the gap view
 * only when none of them reports itself shown. Ancestor places come from walking up the parent
 * chain while the kind stays a floor, building or room.
 */
package biz.i20.campuzcore.placestructure

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.PlaceStructureBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.partials.PlaceListComponent
import biz.i20.campuzcore.partials.RelatedEntitiesSource
import biz.i20.campuzcore.partials.BaseComponent as Section
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflater
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

class PlaceStructureComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseEntityPage(obj, parent) {

    lateinit var binding: PlaceStructureBinding

    private val place = Location(entity)

    private fun isContainerPlace(place: Location): Boolean {
        return place.kind in containerTypes
    }

    /**
     * The walk starts at the direct parent, not at the place itself, and stops at the first
     * ancestor that is not a container or at a null parent. For example, a room in a floor in a
     * building on a campus yields [floor, building], nearest first, and anything above the campus
     * is dropped even if it is a building. A place with no parent gives an empty list.
     */
    private fun collectParentPlaces(place: Location): List<Location> {
        return generateSequence(place.parent) { it.parent }
            .takeWhile(this::isContainerPlace)
            .toList()
    }

    companion object {
        private val containerTypes = listOf(
            Location.LocationKind.FLOOR,
            Location.LocationKind.BUILDING,
            Location.LocationKind.ROOM
        )

        /**
         * Wraps the place's entity in a query tagged with the PLACE_STRUCTURE type.
         */
        fun createPlaceStructureData(place: Location): EntityQuery {
            return EntityQuery(place.entity).apply {
                setType("PLACE_STRUCTURE")
            }
        }
    }

    private fun createSection(
        title: String,
        component: Section
    ): SplitComponent {
        return SplitComponent(this, TextRow(this, BoldTextStyler(), title), component)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            ctx.inflater,
            LayoutIds.component_place_structure,
            parent,
            false
        )

        binding.component = this

        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        val context = binding.contextOf()

        val exhibitsSection = createSection(
            context.getString(StringRes.component_place_structure_exhibits_title),
            RelatedEntitiesSource.FACTORY.create(this, "exhibit")
        )

        val partnersSection = createSection(
            context.getString(StringRes.component_place_structure_partners_title),
            RelatedEntitiesSource.FACTORY.create(this, "organization")
        )

        val childrenSection = createSection(
            context.getString(StringRes.component_place_structure_children_title),
            PlaceListComponent(this, place.children)
        )

        val parentsSection = createSection(
            context.getString(StringRes.component_place_structure_parents_title),
            PlaceListComponent(this, collectParentPlaces(place))
        )

        // attachTo returns one Boolean per section, collected in the same order as this list.
        val visibilities = listOf(
            exhibitsSection,
            partnersSection,
            childrenSection,
            parentsSection
        ).map {
            it.attachTo(binding.innerContent)
        }

        // The gap is shown only when no section reported true
        binding.gap.setVisibleOrGone(!visibilities.any { it })

        // After the sections are attached, every child component that is not a ListItem has its
        // root view bound.
        childComponents.filter { it !is ListItem }.forEach {
            it.bindRootView()
        }
    }
}
