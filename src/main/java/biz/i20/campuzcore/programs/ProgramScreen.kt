/*
 * Builds a program's detail screen as one vertical LinearLayout with dividers between its
 * children. createView makes the layout, and onBindView attaches to it a composite of sections:
 * header, date interval, poll parts, a grid menu, the place row, factory-made sections, an info
 * label, extras and speakers. The grid menu is kept as a field so that a "listUpdate" event can
 * refresh it in place.
 */
package biz.i20.campuzcore.programs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.headers.ProgramHeaderBinder
import biz.i20.campuzcore.partials.CompositeSection
import biz.i20.campuzcore.partials.DateTimeIntervalView
import biz.i20.campuzcore.partials.ExtraSection
import biz.i20.campuzcore.partials.GridMenuComponent
import biz.i20.campuzcore.partials.BaseComponent as Section
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.app.core.component.partials.rows.LabelRow
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.framework.features.component.partials.section.SectionFactory
import biz.i20.campuzcore.speaker.panel.SpeakerDetailSection
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.wrapper.program.Program

class ProgramScreen(obj: DataObject<*,*>, parent: BaseComponent): PollVoteComponent(obj,parent){
    /**
     * Lazy, so the wrapper is created on first use and reused after that.
     */
    val program: Program by lazy { Program(entity) }

    /**
     * Set in createView and read by onBindView and buildPlaceSection, so createView must run
     * first.
     */
    private lateinit var table: LinearLayout

    private val gridMenu = GridMenuComponent(this)

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        table = LinearLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
        return table
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // The list is rebuilt on each bind, so every section except the grid menu and the
        // inherited vote parts is created anew each time.
        val list = listOf(
                ProgramHeaderBinder(this),
                DateTimeIntervalView(this),
                votePart,
                optionsPart,
                gridMenu,
                buildPlaceSection(),
                SectionFactory.create(this),
                LabelRow(this, "info"),
                SectionFactory.create(this),
                ExtraSection(this),
                SpeakerDetailSection(this)
        )
        val rv = CompositeSection.create(this, list)
        // Clears the previous bind's views so that rebinding does not stack a second copy.
        table.removeAllViews()
        rv.attachTo(table)
    }

    private fun buildPlaceSection(): Section {
        val left = TextRow(this, BoldTextStyler(),table.context
                .getString(R.string.component_programme_place))
        // A program without a place, or a place without a name, gets an empty right-hand cell
        // rather than losing the row.
        val right = TextRow(this, null, program.place()?.getString("name")?:"")
        return SplitComponent(this, left, right)
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // Every event reaches the parent first; only "listUpdate" also refreshes the menu.
        if(eventObject.eventType=="listUpdate") gridMenu.refreshMenu()
    }
}
