package biz.i20.campuzcore.filter.interceptor

import biz.i20.data.database.entity.EntityNode

/**
 * Yields no entities at all while no filter is set.
 */
class ShortCircuitFilterInterceptor: FilterInterceptor()
{
    override fun filter(entities: List<EntityNode>): List<EntityNode>
    {
         // Without this check the base class would return every entity unchanged.
         if(currentFilters.isEmpty()) return emptyList()

         return super.filter(entities)
    }
}
