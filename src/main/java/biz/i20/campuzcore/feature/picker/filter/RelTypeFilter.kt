/*
 * Keeps only entity nodes that have at least one option whose id equals the value of one of the
 * given roles; toString joins the roles with commas.
 */
package biz.i20.campuzcore.feature.picker.filter

import biz.i20.campuzcore.search.SearchFilter
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.ng.model.server.SettingsRole

class RelTypeFilter(private val relTypes: List<SettingsRole>): SearchFilter<List<EntityObject>>("RelTypeFilter") {

    override fun apply(data: List<EntityObject>): List<EntityObject> {
        // Role values are mapped once per apply call, not once per entity.
        val roleValues = relTypes.map { it.value }
        return data.filter {
            // Options with ids [2, 5] and role values [5] intersect to {5}, so that node is kept;
            // an empty relTypes list drops every node.
            val intersection = it.options.map { option -> option.id }.intersect(roleValues)
            intersection.isNotEmpty()
        }
    }

    override fun toString(): String {
        return relTypes.joinToString(", ")
    }
}
