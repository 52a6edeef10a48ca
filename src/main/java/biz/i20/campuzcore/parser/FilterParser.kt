/*
 * Turns filter JSON into SearchFilter trees. Each filter takes a generated number through
 * assignMinValue, its type as label, its "identifiers" as an id list and params from the importer,
 * and its "filters" array is parsed the same way into children, so the nesting depth follows the
 * JSON.
 */
package biz.i20.campuzcore.parser

import app.calendar.util.RealmIdGenerator
import biz.i20.campuzcore.util.getTypeOrEmpty
import biz.i20.data.database.model.SearchFilter
import com.google.gson.JsonObject
import io.realm.Realm

class FilterParser(
    private val realm: Realm,
) {


    fun parseFilters(filters: List<JsonObject>): List<SearchFilter> {
        return filters.map { parseFilter(it) }
    }

    fun parseFilter(filter: JsonObject): SearchFilter {
        return SearchFilter().apply {
            assignMinValue(RealmIdGenerator.nextId(realm, SearchFilter::class.java))
            label = filter.getTypeOrEmpty()
            assignIdList(JsonEntityImporter.instance.joinIntList(filter, "identifiers"))
            addFilters(
                parseFilters(
                    with(JsonEntityImporter) { filter.getObjectList("filters") }
                )
            )
            assignParams(
                realm,
                *JsonEntityImporter.instance.buildParams(realm, filter).toTypedArray()
            )
        }
    }
}
