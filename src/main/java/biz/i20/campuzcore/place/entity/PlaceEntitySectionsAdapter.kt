/*
 * Builds the pager adapter for a place screen: two or three tabs, each a ScreenFragment wrapping
 * the data for one section. Per-place feature flags decide whether the structure tab exists and
 * whether events or information comes first. The structure tab's final position is kept as
 * initialIndex so that PlaceEntityPage can select it.
 */
package biz.i20.campuzcore.place.entity

import android.content.Context
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.tabs.ComponentTab
import biz.i20.campuzcore.ui.tabs.ComponentTabAdapter
import biz.i20.campuzcore.section.component.EventsSectionListComponent
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.placestructure.PlaceStructureComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment

/**
 * The constructor is private, so initialIndex and the tab list are only ever set together through
 * create.
 */
class PlaceEntitySectionsAdapter private constructor(val initialIndex: Int, fm: FragmentManager) : ComponentTabAdapter(fm) {
    companion object {
       private  fun isActivityTabFirst(place: Location) = FeatureFlags.isEnabled(place.id, "showFirstActivityTabOnPlaceScreen")
       private  fun isStructureShownOnPlace(place: Location) = FeatureFlags.isEnabled(place.id, "showStructureOnPlace")

        fun create(place: Location, ctx: Context, fm: FragmentManager) : PlaceEntitySectionsAdapter {
            // Null when the flag is off; listOfNotNull then drops it from the tab list.
            val structureComponentTab = if (isStructureShownOnPlace(place)) ComponentTab(title = ctx.getString(R.string.component_place_entity_section_structure), fragment = ScreenFragment.forViewComponent(PlaceStructureComponent.createPlaceStructureData(place))) else null
            val infoModelTab = ComponentTab(title = ctx.getString(R.string.component_place_entity_section_information), fragment = ScreenFragment.forViewComponent(PlaceInformationSection.createInfoModel(place)))
            val eventModelTab = ComponentTab(title = ctx.getString(R.string.component_place_entity_section_events), fragment = ScreenFragment.forViewComponent(EventsSectionListComponent.forPlace(place)))
            // A hidden structure tab is left out, so its index is then -1
            val tabs = if (isActivityTabFirst(place))  listOfNotNull(eventModelTab, structureComponentTab, infoModelTab) else listOfNotNull(infoModelTab, structureComponentTab, eventModelTab)
            // Info-first with structure shown gives info, structure, events, so the index is 1;
            // with structure hidden, indexOf(null) on a list that has no nulls gives -1.
            val index = tabs.indexOf(structureComponentTab)
            val adapter = PlaceEntitySectionsAdapter(index,fm)
            adapter.setItems(tabs)
            return adapter
        }
    }
}
