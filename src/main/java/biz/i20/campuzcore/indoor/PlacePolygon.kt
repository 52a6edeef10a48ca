/*
 * Turns a location's "coordinates" text into a polygon path. The path is built once, when the
 * object is created, and getArea returns that same instance each time.
 */
package biz.i20.campuzcore.indoor

import android.graphics.PointF
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.shape.PointPath
import biz.i20.campuzcore.ui.widget.polygonal.PolygonableEntity
import biz.i20.data.database.entity.EntityNode

class PlacePolygon(val place: Location) : PolygonableEntity {

    // Area of place

    private val area: PointPath = createArea()

    private fun createArea(): PointPath {
        // Only event, contest, exhibit and organization entities get a filled shape.
        return PointPath(
            parseCoordinates(place.entity),
            true,
            filled = place.entity.type in listOf(
                "event",
                "contest",
                "exhibit",
                "organization"
            )
        )
    }

    override fun hasPoints(): Boolean {
        return area.points.isNotEmpty()
    }

    override fun getArea(): PointPath {
        return area
    }

    fun parseCoordinates(entityNode: EntityNode): List<PointF>{
        val coordinatesString = entityNode.getString("coordinates")
        // Pairs are separated by ";" and trailing empty pieces are dropped. For example,
        // "1:2;3:4;" gives two pieces and an empty string gives none, so hasPoints is false.
        val split = coordinatesString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return split
            .asSequence()
            .map {
                // "5:" becomes ["5"] and is filtered out, while a non-numeric part makes toFloat
                // throw.
                it.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() }
            .filter { it.size == 2 }
            .map { PointF(it[0].toFloat(), it[1].toFloat()) }
            .toList()
    }

}
