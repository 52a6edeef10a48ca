/*
 * Shows a horizontal strip of day tabs for a list component and filters the list to the day the
 * user picks. Entity dates are collected, filled in to a continuous day range, and padded to at
 * least fill the screen width. Days that have no entity become disabled tabs. `updateDates` builds
 * `tabItems` and chooses `selectedDate`, and `bindTabs` then hands both to the pager. A tap
 * reaches `onDateSelect`, which sets the month header and publishes a date filter. `currentDate`
 * holds the last chosen day, so a later reload keeps that day when it is still present.
 */
package biz.i20.campuzcore.datetabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentDateTabsBinding
import biz.i20.campuzcore.filter.interceptor.ExcludingFilterInterceptor
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.widget.recyclerviewtablayout.DatePagerVm
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.DateEqualFilter
import app.calendar.util.EventFilter
import io.reactivex.Observable
import org.threeten.bp.LocalDate
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import ui.viewext.FabHelper

class DatePagerComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseListPresenter(obj, parent) {

    private var selectedDate: LocalDate? = null

    /**
     * Last day chosen by the user or by `updateDates`; `findNearestDate` keeps it across reloads
     * while the new dates still contain it.
     */
    private var currentDate: LocalDate?= null

    private lateinit var binding: ComponentDateTabsBinding

    private var tabItems: List<DatePagerVm> = emptyList()

    private val settings = ThemeManager.getInstance()

    private val tintColor = settings.getColorValue(
        ThemeManager.ThemeColorKey.TINT_COLOR
    )
    /**
     * Capitalized month name of the selected tab in the default locale, set by `onDateSelect`.
     */
    val headerHolder = ObservableField<String>()

    init {
        // Content-data mode gets its dates later through `onEntitiesPicked`; otherwise the tabs
        // are computed now so that `createView` can bind them at once.
        if (!usesContentData) {
            updateDates(resolveEntities())
        }
    }

    private val compObj: DataObject<*, *> get() = componentObject

    private val usesContentData: Boolean
        get() = compObj.getBooleanOr("useDataFromContent")

    private val tabWidth: Int
        get() = activity.resources
            .getDimensionPixelSize(
                R.dimen.date_pager_tab_width
            )

    private fun tabOffset(i: Int): Int {
        val width = tabWidth
        return if (i == 0) 0 else (i * width)
    }

    /**
     * Counts how many tab start offsets fall inside the screen width. For example, a 1080 px
     * screen with 200 px tabs gives offsets 0 to 1000, so the count is 6.
     */
    private fun visibleTabCount(): Int {
        var i = 0
        val x = FabHelper.getScreenSize(activity).x
        while (tabOffset(i) < x) {
            i++
        }
        return i
    }

    /**
     * Adds days in place, alternating between appending after the last day (even i) and prepending
     * before the first day (odd i). For example, [5] with 4 visible tabs becomes [4,5,6,7]. The
     * list must not be empty when padding is needed.
     */
    private fun padDates(list: MutableList<LocalDate>) {
        val size = list.size
        val tabCount = visibleTabCount()
        if (size < tabCount) {
            val missing = tabCount - size
            val range = (0 until missing)
            for (i in range) {
                if (i % 2 == 1) {
                    val first = list.first()
                    val newFirstDate = first.minusDays(1)
                    list.add(0, newFirstDate)
                } else {
                    val last = list.last()
                    val newLastDate = last.plusDays(1)
                    list.add(newLastDate)
                }
            }
        }
    }

    /**
     * With fewer than two enabled tabs, the only enabled tab is used. Otherwise the tab matching
     * `selectedDate` is used, and that tab may be disabled; failing that, the first enabled tab.
     * The final `first()` throws if no tab is enabled.
     */
    private fun findSelectedTab(): DatePagerVm {
        val selected = selectedDate
        val enabledTabs = ArrayList<DatePagerVm>()
        for (tab in tabItems) {
            if (tab.isDisabled) {
                continue
            } else {
                enabledTabs.add(tab)
            }
        }
        val found = if (enabledTabs.size < 2) {
            enabledTabs.firstOrNull()
        } else if (selected != null) {
            tabItems.firstOrNull {
                it.localDate.year == selected.year && it.localDate.dayOfYear == selected.dayOfYear
            }
        } else {
            enabledTabs.firstOrNull()
        }

        return found ?: enabledTabs.first()
    }

    /**
     * Fills every day from the first entry through the last, inclusive, so [Mar 3, Mar 6] gives
     * Mar 3, 4, 5, 6. Days in between are taken from the first and last entries only.
     */
    private fun expandDateRange(dateCollection: List<LocalDate>): MutableList<LocalDate> {
        return if (dateCollection.size < 2) {
            dateCollection.toMutableList()
        } else {
            val dates = mutableListOf<LocalDate>()
            var curDate = dateCollection.first()
            val max = dateCollection.last()
            dates.add(curDate)
            while (curDate.isBefore(max)) {
                curDate = curDate.plusDays(1)
                dates.add(curDate)
            }
            dates
        }
    }

    private fun resolveEntities(): List<EntityNode> {
        val list = dataObject.getEntities()
        // Falls back to the model's entities when the component object carries none.
        return if (list.isEmpty()) modelFlow.getEntities() else list
    }

    private fun buildTabs(
        sortedDates: List<LocalDate>,
        displayDates: List<LocalDate>
    ): List<DatePagerVm> {
        // Each display day becomes an enabled tab if some entity date has the same year and day of
        // year, and a disabled tab otherwise.
        val tabs = ArrayList<DatePagerVm>(displayDates.size)
        for (date in displayDates) {
            val match = sortedDates.firstOrNull {
                it.year == date.year && it.dayOfYear == date.dayOfYear
            }
            if (match == null) {
                tabs.add(DatePagerVm(date, true))
            } else {
                tabs.add(
                    DatePagerVm(match, false)
                )
            }
        }
        return tabs
    }

    private fun bindTabs() {
        // No dates yet, so there is nothing to bind until entities arrive.
        if (tabItems.isEmpty()) return
        // pass a copy of the tab for the selected date
        val tab = findSelectedTab()
        // The second constructor argument is the disabled flag, as in `buildTabs`.
        val selectedTab = DatePagerVm(tab.localDate, tab.isDisabled)
        binding.datePager.setOnDateSelectListener(::onDateSelect)
        binding.datePager.setItems(
            selectedTab,
            tabItems
        )
    }

    private fun updateDates(entities: List<EntityNode>) {
        // An empty result leaves `tabItems` and the selection as they were.
        val sortedDates = EventFilter.collectDates(entities)
        if (sortedDates.isNotEmpty()) {
            val displayDates = if (sortedDates.size == 1)
                mutableListOf(sortedDates.first())
            else {
                expandDateRange(sortedDates)
            }
            this.padDates(displayDates)
            this.tabItems = buildTabs(sortedDates, displayDates)
            // Storing the result in `currentDate` makes the next `updateDates` call keep this day
            // if it still occurs.
            selectedDate = Factory.findNearestDate(compObj, sortedDates, currentDate)
            currentDate = selectedDate
        }
    }

    private fun onDateSelect(date: DatePagerVm) {
        val dateFormat = SimpleDateFormat(
            "LLLL",
            Locale.getDefault()
        )
        // "LLLL" is the stand-alone full month name.
        val month = dateFormat.format(date.date).capitalize()
        headerHolder.set(month)
        currentDate = date.localDate
        val dateFilter = DateEqualFilter.create(
            date.localDate
        )
        val filterSet = collectionComponent.filterSet
        // Replacing the date filter and then publishing makes the collection show only the tapped
        // day.
        filterSet.addOrReplace(dateFilter)
        filterSet.publish()
    }


    companion object Factory {
        fun findNearestDate(
            viewObj: DataObject<*, *>,
            sortedDates: List<LocalDate>,
            currentDate: LocalDate?
        ): LocalDate? {

            // A day the user already chose wins while the new dates still contain it.
            if (currentDate != null && sortedDates.contains(currentDate)) {
                return currentDate
            }

            // The target is the object's "date" value, or today. The chain tries, in order: an
            // exact match; the last date if every date lies before the target; the first date if
            // every date lies after it; the later date with the closest day of year; the earlier
            // date with the closest day of year. For example, [Jan 10, Jan 20, Feb 1] with target
            // Jan 15 gives Jan 20, with a distance of 5. Day-of-year distance ignores the year.
            val targetDate = viewObj.getDateTimeOrNull("date")?.toLocalDate() ?: LocalDate.now()
            return sortedDates.firstOrNull { it == targetDate }
                ?: sortedDates.lastOrNull()?.takeIf { it < targetDate }
                ?: sortedDates.firstOrNull()?.takeIf { it > targetDate }
                ?: sortedDates.filter { it > targetDate }
                    .minByOrNull { abs(it.dayOfYear - targetDate.dayOfYear) }
                ?: sortedDates.filter { it < targetDate }
                    .minByOrNull { abs(it.dayOfYear - targetDate.dayOfYear) }
                ?: sortedDates.firstOrNull()
        }
    }

    private fun onLeftZoneClick(view: View) {
        binding.datePager.selectPrevious()
    }

    private fun onRightZoneClick(view: View) {
        binding.datePager.selectNext()
    }

    override fun createModelFlow(): CollectionModel {
        val interceptor = ExcludingFilterInterceptor()
        return if (usesContentData) {
            val generator = object : EntityGenerator {
                override fun generate(params: Unit): Observable<List<EntityNode>> {
                    // In content-data mode the entities come from `entitiesSubject` instead of the
                    // default generator.
                    return entitiesSubject
                }
            }
            CollectionDataModel.create(
                this,
                generator = generator,
                maybeFilters = null,
                dynamicFilters = interceptor,
            )
        } else {
            CollectionDataModel.create(this, dynamicFilters = interceptor)
        }
    }

    override fun onEntitiesPicked(entities: List<EntityNode>) {
        super.onEntitiesPicked(entities)
        // Dates are rebuilt before `bindTabs`, so the pager always receives the new `tabItems`.
        if (entities.isNotEmpty()) {
            updateDates(entities)
        } else {
            val resolvedEntities = resolveEntities()
            // When nothing was picked and no resolved entity carries a date key, one synthetic
            // entity dated at the network clock's current time yields a single tab.
            val hasDate = resolvedEntities.any { it.hasKey("date") || it.hasKey("dateStart") }
            if (hasDate)
                updateDates(resolvedEntities)
            else
                updateDates(listOf(
                    EntityNode().apply {
                        putValue(
                            "dateStart",
                            NetworkClock.trueTimeSeconds
                        )
                    }
                ))
        }
        bindTabs()
    }

    override fun createView(
        ctx: Context,
        group: ViewGroup?
    ): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_date_tabs,
            group,
            false
        )
        binding.setComponent(this)
        binding.headerText.setTextColor(tintColor)
        
        // Content-data mode binds later in `onEntitiesPicked`, once dates exist.
        if (!usesContentData) {
            bindTabs()
        }
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // The side zones step the pager one tab backward or forward.
        val left = v.findViewById<View>(R.id.left_zone)
        left.setOnClickListener { onLeftZoneClick(it) }

        val right = v.findViewById<View>(R.id.right_zone)
        right.setOnClickListener { onRightZoneClick(it) }
    }
}
