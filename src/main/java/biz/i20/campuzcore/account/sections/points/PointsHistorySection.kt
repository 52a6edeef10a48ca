/*
 * Holds one summary group's category, which may be null, and its points.
 */
package biz.i20.campuzcore.account.sections.points

import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings.UserPointsCategory

data class PointsHistorySection(
        val category: UserPointsCategory?,
        val points: Int
)
