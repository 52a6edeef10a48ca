package biz.i20.campuzcore.ng.model.view

import biz.i20.campuzcore.shape.PointPath

/**
 * An area drawn on a plan, as the user tapped it.
 */
data class Polygon(val area: PointPath)
