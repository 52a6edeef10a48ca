/*
 * Displays a single program row. The factory inflates the row layout and collects its badge,
 * divider, title and arrow views into a holder. setProgram fills the title and badge from a
 * program that may be null, then hides the whole row when neither of them ended up visible. Clicks
 * anywhere on the root view are forwarded to the replaceable onClick callback.
 */
package biz.i20.campuzcore.program.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.data.database.entity.wrapper.program.Program
import app.ui.base.ViewHolderFactory
import app.view.setTextOrGone

class ProgramItemView(
    root: View,
    private val badge: ImageView,
    private val divider: View,
    private val title: TextView,
    private val arrow: ImageView,
) : AlertViewHolder(root) {

    /**
     * The lambda is read at click time, so a callback assigned after construction still takes
     * effect. The empty default makes clicks before assignment do nothing.
     */
    var onClick: () -> Unit = {}

    init {
        root.setOnClickListener { onClick() }
    }

    fun setProgram(program: Program?) {
        title.setTextOrGone(program?.name)
        ProgramBadges.loadBadge(program?.id, badge)

        // the row is shown only while its title or badge is visible
        val visibleViews = listOf(
            title,
            badge,
        ).any { it.isVisible }
        // This runs after the title and badge calls, so it uses the visibility those calls just
        // set.
        this.itemView.isVisible = visibleViews
    }

    companion object Factory : ViewHolderFactory<ProgramItemView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(LayoutIds.partial_program, group, false)
        }

        override fun createHolder(v: View): ProgramItemView {
            return ProgramItemView(
                root = v,
                badge = v.findViewById(ViewIds.badge),
                divider = v.findViewById(ViewIds.divider),
                title = v.findViewById(ViewIds.title),
                arrow = v.findViewById(ViewIds.arrow),
            )
        }
    }
}
