/*
 * Holds the views of one points section, either found in an existing view tree or taken from the
 * user_points_part layout after inflating it. setLoading shows the progress bar and disables the
 * section's views while a load runs, then reverses both.
 */
package biz.i20.campuzcore.account.sections.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import ui.viewext.getAllDescendants

class PointsPartViews(
    val root: View,
    val arrow: View,
    val clickableArea: View,
    val score: TextView,
    private val scorePg: ProgressBar,
    val scoreSectionTitle: TextView
) {
    /**
     * When root is not a ViewGroup, only the progress bar changes; otherwise each view from
     * getAllDescendants is disabled while loading and re-enabled when loading is false.
     */
    fun setLoading(loading:Boolean){
        scorePg.setVisibleOrGone(loading)
        (root as? ViewGroup)?.getAllDescendants()?.forEach { view ->
            view.isEnabled = !loading
        }
    }

    companion object Factory {
        /**
         * Looks up each child by id inside root, so the passed tree must contain all five ids.
         */
        fun bind(root: View): PointsPartViews {
            return PointsPartViews(
                root,
                arrow = root.findViewById(ViewIds.arrow),
                clickableArea = root.findViewById(ViewIds.clickable_area),
                score = root.findViewById(ViewIds.score),
                scorePg = root.findViewById(ViewIds.score_pg),
                scoreSectionTitle = root.findViewById(ViewIds.score_section_title)
            )
        }

        fun inflate(ctx: Context, parent: ViewGroup?): PointsPartViews {
            // attachToRoot is false, so parent only supplies layout params and the caller adds the
            // view.
            val root = LayoutInflater.from(ctx).inflate(LayoutIds.user_points_part, parent, false)
            return bind(root)
        }
    }
}
