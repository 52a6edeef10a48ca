/*
 * Shows a calendar screen with a date header in the app bar and an event list below it, both fed
 * from the same batch of entities. The model flow pulls entities from an update source chosen by a
 * feature flag. Each batch reaching proceedDataFlowChain replaces both children's lists, notifies
 * them, and swaps the progress bar for the content. createView must run before
 * proceedDataFlowChain and onBindView, because both read the lateinit binding. Picking a date in
 * the header adds a date filter to the event list.
 */
package biz.i20.campuzcore.calendar

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.view.setVisibleOrGone

import io.reactivex.Completable

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.CalendarBinding
import biz.i20.campuzcore.ng.engine.component.meeting.schedule.ScheduleMenuBuilder
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.MergedEntitySource
import biz.i20.campuzcore.calendarheader.CalendarHeaderComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.paging.PagedSource
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.list.view.ProgramEventsSource
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.paging.inflater
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.DateEqualFilter
import biz.i20.data.database.sort.SortBuilders

import com.google.android.material.appbar.AppBarLayout

import org.threeten.bp.LocalDate

class CalendarComponent(
        obj: DataObject<*, *>,
        parent: BaseComponent?
) : BaseListPresenter(obj, parent) {

    companion object

    private lateinit var binding: CalendarBinding

    /**
     * The header starts with an empty query; its entities arrive only through
     * proceedDataFlowChain.
     */
    private val _dateSelector = CalendarHeaderComponent(
            EntityQuery(),
            this
    )

    /**
     * Kotlin runs property initializers in declaration order, so this runs after _dateSelector
     * exists and before the init block.
     */
    private val _eventsView: EntityListComponent =
            createEventStore()

    /**
     * The init block must stay below both properties; placed above them, addChild would receive
     * uninitialized fields.
     */
    init {
        addChild(_dateSelector)
        addChild(_eventsView)
    }

    private fun createUpdateSource(): PagedSource<Unit> {
        // With the flag on, the source ignores the data object's options; with it off, the two
        // boolean options decide what MergedEntitySource includes.
        return if (FeatureFlags.isEnabled("updateEventsFromServer")) {
            ProgramEventsSource()
        } else {
            val includeMyMeetings = dataObject.getBooleanOr("useMyMeetings")
            val includeContest = dataObject.getBooleanOr("useContest")
            MergedEntitySource(dataObject, includeMyMeetings, includeContest)
        }
    }

    private fun createEventStore(): EntityListComponent {
        // The event list starts sorted by event start date; date filters are added to it later.
        val query = EntityQuery().apply {
            setRangeFilter(
                    SortBuilders.byDateStart()
            )
        }
        return EntityListComponent(
                query,
                this
        )
    }

    private fun onDateSelected(date: LocalDate) {
        // Each selection adds a filter for that single day to the event list through addFilter.
        val dateFilter = DateEqualFilter.create(date)
        _eventsView.addFilter(
                dateFilter
        )
    }

    override fun createModelFlow(): CollectionModel {
        // The source chosen by createUpdateSource becomes the generator, so it supplies the
        // entities that reach proceedDataFlowChain.
        return CollectionDataModel.createDefault(this, generator = createUpdateSource())
    }

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        // The existing list is emptied and refilled rather than replaced, so it holds exactly this
        // batch.
        _eventsView.dataObject.getEntityList().apply {
            clear()
            addAll(entities)
        }
        _eventsView.notifyDataChanged()
        // The header receives the same entities as the list.
        _dateSelector.dataObject.getEntityList().apply {
            clear()
            addAll(entities)
        }
        _dateSelector.notifyDataChanged()
        // This reverses the loading state set in createView once the first batch is shown.
        binding.content.setVisibleOrGone(true)
        binding.progressBar.setVisibleOrGone(false)

        // The base chain still runs after both children are refreshed.
        return super.proceedDataFlowChain(entities)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        // attachToParent is false; the caller attaches the returned root view.
        binding = DataBindingUtil.inflate<CalendarBinding>(
                ctx.inflater,
                LayoutIds.component_calendar,
                parent,
                false
        ).apply {
            component = this@CalendarComponent
        }
        // Index 0 places the date header before any other child of the app bar.
        binding.appBar.addView(
                _dateSelector.inflateView(ctx, binding.appBar),
                0
        )
        binding.content.addView(
                _eventsView.inflateView(ctx, binding.content)
        )
        // The content stays hidden behind the progress bar until data arrives.
        binding.content.setVisibleOrGone(false)
        binding.progressBar.setVisibleOrGone(true)
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        _dateSelector.setDateListener(::onDateSelected)
        _dateSelector.bindRootView()
        _eventsView.bindRootView()
        // Passes how far the app bar is expanded (0..1) on to the date header
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener {
            appBarLayout, verticalOffset ->
            val totalRange = appBarLayout.totalScrollRange
            // With nothing to collapse the range is 0, so the guard skips the division and sends
            // no progress.
            if (totalRange > 0) {
                // The offset runs from 0 to -totalRange, e.g. range 200 and offset -50 give
                // 150/200 = 0.75, fully expanded gives 1 and fully collapsed gives 0.
                val range = totalRange + verticalOffset
                _dateSelector.setScrollProgress(range / totalRange.toFloat())
            }
        })

        val fabAction = ScheduleMenuBuilder(this).createFabAction()

        // The fab is bound and shown only when the builder returns an action; otherwise its
        // visibility is left as the layout sets it.
        if (fabAction != null) {
            ListViewHolder.bindFab(fabAction, binding.fab)
            binding.fab.setVisibleOrGone(true)
        }
    }
}
