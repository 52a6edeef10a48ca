/*
 * Groups the column values, scenes and labels that the view holder's full bind pushes into the
 * firegram widgets.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.widget.firegram.model.Label
import biz.i20.fire_android.widget.firegram.model.Scene

data class ActFiregramDetailed(
    val fireColumns: List<Float>,
    val scenes: List<Scene>,
    val labels: List<Label>
)
