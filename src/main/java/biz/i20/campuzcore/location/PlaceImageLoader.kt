package biz.i20.campuzcore.location

import android.content.Context
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.util.loadImage
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/**
 * Places of entities, their images, and the actions that show a place: on the map, or on the
 * indoor plan of its floor or room.
 */
object PlaceImageLoader {

    /**
     * The places an entity (an event, say) takes place in.
     */
    fun places(entity: EntityNode): List<Location> = entity.relatedOfType("place").map { Location(it) }

    /**
     * For each place of the entity, the place with its containers, outermost first.
     */
    fun placeChains(entity: EntityNode): List<List<Location>> =
            places(entity).map { place -> generateSequence(place) { it.parent }.toList().asReversed() }

    /**
     * The places of the entity grouped by the place that contains them, in order of appearance.
     */
    fun getLocationGroups(entity: EntityNode): List<List<Location>> =
            places(entity).groupBy { it.parent?.id }.values.toList()

    private fun hasCoordinates(place: Location) =
            place.entity.hasKey("latitude") && place.entity.hasKey("longitude")

    fun mapAction(place: Location): Action? = if (hasCoordinates(place)) ActionFactory.mapAction(place.entity) else null

    /**
     * The plan of the floor the place is on (or that it is), when that floor has a plan image.
     */
    fun floorAction(place: Location): Action? =
            generateSequence(place) { it.parent }
                    .firstOrNull { it.kind == Location.LocationKind.FLOOR }
                    ?.takeIf { it.image != null }
                    ?.let { ActionFactory.placeIndoorAction(it.entity) }

    /**
     * The room drawn on its plan, when the place is a room with an outline.
     */
    fun roomAction(place: Location): Action? =
            place.takeIf { it.kind == Location.LocationKind.ROOM && it.entity.hasKey("coordinates") }
                    ?.let { ActionFactory.placeIndoorAction(it.entity) }

    fun actionFor(place: Location): Action? = roomAction(place) ?: floorAction(place) ?: mapAction(place)

    /**
     * For a group of places, the place that contains them.
     */
    fun placeActionFor(place: Location): Action? = place.parent?.let { actionFor(it) ?: ActionFactory.entityAction(it.entity) }

    fun loadImage(ctx: Context, place: Location): RequestBuilder<Drawable> =
            Glide.with(ctx).asDrawable().loadImage(place.image)

    fun loadPlaceImage(ctx: Context, place: Location?): RequestBuilder<Drawable> =
            Glide.with(ctx).asDrawable().loadImage(place?.image)
}
