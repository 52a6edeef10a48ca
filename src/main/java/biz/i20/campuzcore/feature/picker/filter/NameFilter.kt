/*
 * Narrows a list of entity nodes to those whose display name contains the query, ignoring case.
 * Users supply their full name, groups their exhibitor name, and any other type its "name" string.
 * A blank query returns the input list unchanged.
 */
package biz.i20.campuzcore.feature.picker.filter

import biz.i20.campuzcore.search.SearchFilter
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial
import biz.i20.data.database.education.UserProfile

class NameFilter(private val query: String): SearchFilter<List<EntityObject>>("NameFilter") {

    override fun apply(data: List<EntityObject>): List<EntityObject> {
        return filterList(data, query)
    }

    private fun filterList(list: List<EntityObject>, query: String): List<EntityObject> {
        if(query.isBlank()) {
            return list
        }
        return list.filter { matchesName(it, query) }
    }

    private fun matchesName(entity: EntityObject, query: String): Boolean {
        // The entity type decides where the name comes from; for example, type "user" wraps the
        // node in UserProfile and reads fullName.
        val name = when(entity.type) {
            "user" -> UserProfile(entity).fullName
            "group" -> ExhibitorSocial(entity).name
            else -> entity.getString("name")
        }
        // Case-insensitive substring test, so query "ann" matches "Joanne".
        return name.contains(query, true)
    }

    /**
     * The filter is described by its raw query text.
     */
    override fun toString(): String {
        return query
    }
}
