package biz.i20.campuzcore.filter.interceptor

import biz.i20.campuzcore.filter.set.FilterSource
import biz.i20.data.database.filter.EntityFilter

/**
 * A FilterSource whose filter set can be changed through interceptFilters.
 */
interface FilterInterceptorContract: FilterSource
{
    /**
     * Interception point to intercept core filter operations
     * such as adding, updating or removing a filter
     */
    fun interceptFilters(filtersToIntercept: List<EntityFilter>)
}
