/*
 * Builds the place page menu from a Location wrapper. Each item is gated by a settings flag, by
 * coordinates, or by whether PlaceImageLoader can produce an action for it. Items are appended in
 * a fixed order (share, map, room, floor, route), and any that do not apply are skipped. Share and
 * route call methods on the PlaceEntityPage held by the builder. The map, room and floor items
 * show their loader-made actions in that same page.
 */
package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.location.PlaceImageLoader
import biz.i20.campuzcore.place.entity.PlaceEntityPage
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode

class PlaceOptionBuilder(private val component: PlaceEntityPage) : OptionBuilder<Location>() {

    override fun createOptions(baseComponent: BaseComponent, entity: EntityNode): List<ActionItem> {
        return buildOptions(baseComponent, Location(entity))
    }

    fun buildOptions(baseComponent: BaseComponent, entityWrapper: Location): List<ActionItem> {
        // A mutable list is used because each item is added under its own condition; if no
        // condition holds, the result is empty.
        return mutableListOf<ActionItem>().apply {
            if (isShareEnabled()) {
                // component::share is a bound reference, so a tap runs share on the page given to
                // the constructor, while only the title comes from baseComponent.
                add(
                    ActionItem(
                        ViewIds.option_place_share,
                        DrawableRes.ic_share_standart,
                        baseComponent.getStringRes(StringRes.share),
                        component::share
                    )
                )
            }

            // The map action is created once, here, while the list is built. A null result means
            // no map item, and the lambda reuses the captured action rather than asking the loader
            // again.
            PlaceImageLoader.mapAction(entityWrapper)
                ?.also { mapAction ->
                    add(
                        ActionItem(
                            ViewIds.option_place_map,
                            DrawableRes.ic_google_map_marker_stroked,
                            baseComponent.getStringRes(StringRes.place_option_to_map),
                            {

                                mapAction.showInComponent(component)
                            }
                        )
                    )
                }

            // Same pattern as the map item, applied to the room view.
            PlaceImageLoader.roomAction(entityWrapper)
                ?.also { roomAction ->
                    add(
                        ActionItem(
                            ViewIds.option_place_indoor2,
                            DrawableRes.indoor_menu2,
                            baseComponent.getStringRes(StringRes.place_option_on_room),
                            {
                                roomAction.showInComponent(component)
                            }
                        )
                    )
                }

            // Same pattern again for the floor view. Note the pairing: id option_place_indoor goes
            // with the floor item, and option_place_indoor2 with the room item.
            PlaceImageLoader.floorAction(entityWrapper)
                ?.also { floorAction ->
                    add(
                        ActionItem(
                            ViewIds.option_place_indoor,
                            DrawableRes.indoor_menu,
                            baseComponent.getStringRes(StringRes.place_option_on_floor),
                            {
                                floorAction.showInComponent(component)
                            }
                        )
                    )
                }

            // Route needs the setting and a full coordinate pair. For example, latitude 52.5 with
            // a null longitude gives no route item.
            if (isRouteEnabled() && hasCoordinates(entityWrapper)) {
                add(
                    ActionItem(
                        ViewIds.option_place_route,
                        DrawableRes.ic_route,
                        baseComponent.getStringRes(StringRes.component_place_entity_make_route),
                        component::showOnMap
                    )
                )
            }
        }
    }

    private fun hasCoordinates(entityWrapper: Location): Boolean {
        return with(entityWrapper) { latitude != null && longitude != null }
    }

    private fun isRouteEnabled(): Boolean {
        return SettingsManager.instance().isPlaceRouteEnabled()
    }

    private fun isShareEnabled(): Boolean {
        return SettingsManager.instance().isPlaceShareEnabled()
    }
}
