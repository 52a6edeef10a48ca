package biz.i20.campuzcore.ui.widget.polygonal

import biz.i20.campuzcore.shape.PointPath

/**
 * Something drawn as an area on an indoor plan.
 */
interface PolygonableEntity {
    fun hasPoints(): Boolean

    fun getArea(): PointPath
}
