/*
 * Keeps a live filter set on top of FilterPipeline and merges each incoming batch into it. An
 * incoming filter that is equivalent to a current one replaces it, or removes it when its
 * IS_DELETE_FILTER flag reads true; an incoming filter with no match is appended unless it is a
 * delete. After a non-empty batch a snapshot is emitted once. The factory can also hold back
 * emitted sets until one of them contains a "date_equal" filter.
 */
package biz.i20.campuzcore.filter.interceptor

import biz.i20.campuzcore.calendar.CalendarComponent
import biz.i20.campuzcore.calendarheader.CalendarHeaderComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.filter.set.FilterPipeline
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.entity.getBooleanOr
import io.reactivex.Observable

open class FilterInterceptor
constructor(
    initialFilters: List<EntityFilter> = emptyList(),
    private val requiredFilterType: String? = null
): FilterPipeline(initialFilters), FilterInterceptorContract
{
    companion object Factory
    {
        // True when cache3 holds a "date_changer" component. It is also true when cache3 holds a
        // "calendar" component and the presenter is neither a CalendarComponent nor a
        // CalendarHeaderComponent. For example, a calendar presenter that has only a calendar
        // component gets false.
        private fun needsDateEqual(collection: BaseListPresenter): Boolean {
            val components = collection.cache3
            return components.hasComponentOfTypes(listOf("date_changer"))
                    || (collection !is CalendarComponent
                    && collection !is CalendarHeaderComponent
                    && components.hasComponentOfTypes(listOf("calendar")))
        }

        fun create(collection: BaseListPresenter): FilterInterceptor
        {
            // With requiredFilterType set, filter-set emissions are held back until a filter of
            // that type is present.
            val requiredFilterType = if(needsDateEqual(collection)) "date_equal" else null
            return FilterInterceptor(
                requiredFilterType = requiredFilterType
            )
        }
    }

    // An empty batch changes nothing and emits nothing.
    override fun interceptFilters(filtersToIntercept: List<EntityFilter>) {
        if (filtersToIntercept.isNotEmpty())
        {
            for(intercept in filtersToIntercept.listIterator())
            {
                // Stays -1 when no current filter is equivalent to the incoming one; otherwise it
                // holds the first match.
                var filterNdx = -1

                for((ndx,filter) in currentFilters.withIndex())
                {
                    if(filter.isEquivalentTo(intercept))
                    {
                        filterNdx = ndx
                        break
                    }
                }

                val isDelete = intercept.getBooleanOr("IS_DELETE_FILTER")

                // With current [A, B], an incoming B' equivalent to B gives [A, B']. A delete of B
                // gives [A]. A delete that matches nothing leaves the set unchanged.
                if(filterNdx > -1)
                {
                    if(isDelete)
                    {
                        currentFilters.removeAt(filterNdx)
                    }
                    else
                    {
                        currentFilters[filterNdx] = intercept
                    }
                }
                else if(!isDelete)
                {
                    currentFilters.add(intercept)
                }
            }

            // Emits once, after the whole batch is merged, so subscribers never see a half-applied
            // batch.
            scheduleEmit()
        }
    }

    // Returns on the first filter whose isType matches the type. An empty list yields false.
    private fun anyMatches(
        type: String, filters: List<EntityFilter>
    ): Boolean
    {
        if(filters.isEmpty()) return false
        for(filter in filters)
        {
            if(filter.isType(type)) return true
        }

        return false
    }

    // Sets that fail the check are dropped, not queued. Nothing passes until a set containing the
    // required type is emitted.
    override fun onFilterSetChanged(): Observable<List<EntityFilter>>
    {
        // Without requiredFilterType every filter-set change passes through unchecked.
        return requiredFilterType?.let { key ->
            super.onFilterSetChanged().filter{ filters ->
                anyMatches(type = key, filters = filters) }
        } ?: super.onFilterSetChanged()
    }
}
