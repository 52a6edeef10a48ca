/*
 * Maps each filter type name to the constructor of its entity filter. Filters are built either
 * from a stored search filter, whose label names the type, or empty with no search filter. Every
 * public entry ends in build, which looks the type up and calls that constructor with the model or
 * with null.
 */
package app.filter

import biz.i20.data.database.filter.AccessFilter
import biz.i20.data.database.filter.ContentFilter
import biz.i20.data.database.filter.CurrentTimeFilter
import biz.i20.data.database.filter.DateEqualFilter
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.filter.EntityTypeFilter
import biz.i20.data.database.filter.FieldExistenceFilter
import biz.i20.data.database.filter.FieldFilter
import biz.i20.data.database.filter.ParamFilter
import biz.i20.data.database.filter.PrivateFilter
import biz.i20.data.database.filter.ProgramFilter
import biz.i20.data.database.filter.RelationshipFilter
import biz.i20.data.database.filter.StatusValueFilter
import biz.i20.data.database.filter.TextSearchFilter
import biz.i20.data.database.model.SearchFilter

/**
 * Builds the entity filter of a type, empty or from its stored [SearchFilter].
 */
object FilterFactory {

    /**
     * Keys must match the type text exactly, case included. The names mix snake_case and
     * camelCase, so "entity_type" finds nothing while "filterEntityType" does.
     */
    private val constructors: Map<String, (SearchFilter?) -> EntityFilter> = mapOf(
        "access" to ::AccessFilter,
        "content" to ::ContentFilter,
        "current_time" to ::CurrentTimeFilter,
        "date_equal" to ::DateEqualFilter,
        "filterEntityType" to ::EntityTypeFilter,
        "field_existence" to ::FieldExistenceFilter,
        "field" to ::FieldFilter,
        "param" to ::ParamFilter,
        "private" to ::PrivateFilter,
        "program" to ::ProgramFilter,
        "relationship" to ::RelationshipFilter,
        "filterStatusValues" to ::StatusValueFilter,
        "substring" to ::TextSearchFilter,
    )

    /** The filter a stored search filter describes; its label is the filter type. */
    fun create(model: SearchFilter): EntityFilter = build(model.label, model)

    fun createOfType(type: String?): EntityFilter = build(type, null)

    fun createFilter(type: String): EntityFilter = createOfType(type)

    /**
     * A null or unlisted type throws IllegalArgumentException, e.g. "Unknown filter type: null";
     * there is no default filter to fall back on.
     */
    private fun build(type: String?, model: SearchFilter?): EntityFilter =
        constructors[type]?.invoke(model) ?: throw IllegalArgumentException("Unknown filter type: $type")
}
