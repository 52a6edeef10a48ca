/*
 * Merges incoming filters as its parent does, but first drops every DateEqualFilter, so date-equal
 * filters never enter the set.
 */
package biz.i20.campuzcore.filter.interceptor

import biz.i20.data.database.filter.DateEqualFilter
import biz.i20.data.database.filter.EntityFilter

class ExcludingFilterInterceptor: FilterInterceptor()
{
    override fun interceptFilters(filtersToIntercept: List<EntityFilter>)
    {
        super.interceptFilters(filtersToIntercept = filtersToIntercept
            .filter { it !is DateEqualFilter }
            .toList()
            )
    }
}
