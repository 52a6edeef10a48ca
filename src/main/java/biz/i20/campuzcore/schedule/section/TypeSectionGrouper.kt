/*
 * Groups nodes by their type string into sections whose headers show a localized, count-aware
 * label. group buckets the nodes by type, and the companion's sectionHeader builds each header
 * through pluralLabel, which resolves the text with the app context by default.
 */
package biz.i20.campuzcore.schedule.section

import android.content.Context
import biz.i20.campuzcore.R.plurals as ResourceIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode

/**
 *
 * Data manipulating abstraction layer
 * for content-type-wise section headers.
 *
 * */

class TypeSectionGrouper : SectionGrouper {
    companion object {
        fun pluralLabel(ctx: Context = appContext(), type: String, amount: Int): String {
            val resources = ctx.resources
            // amount is passed twice: once to choose the plural form and once as the format
            // argument. For example, three events picks the many-item wording with 3 filled in.
            // Unknown types get the single other string with no count.
            return when (type) {
                "event" -> resources.getQuantityString(ResourceIds.events, amount, amount)
                "user" -> resources.getQuantityString(ResourceIds.users, amount, amount)
                "contest" -> resources.getQuantityString(ResourceIds.contests, amount, amount)
                "product" -> resources.getQuantityString(ResourceIds.products, amount, amount)
                "exhibit" -> resources.getQuantityString(ResourceIds.exhibits, amount, amount)
                "news" -> resources.getQuantityString(ResourceIds.news, amount, amount)
                "section" -> resources.getQuantityString(ResourceIds.sections, amount, amount)
                "catalog" -> resources.getQuantityString(ResourceIds.catalogs, amount, amount)
                "meeting" -> resources.getQuantityString(ResourceIds.meetings, amount, amount)
                "group" -> resources.getQuantityString(ResourceIds.groups, amount, amount)
                "organization" -> resources.getQuantityString(
                    ResourceIds.organizations,
                    amount,
                    amount
                )
                else -> resources.getString(StringRes.other)
            }
        }

        fun sectionHeader(type: String, amount: Int): ComponentModel =
            ComponentModel(title = pluralLabel(type = type, amount = amount))
    }

    /**
     * Sections follow the order in which each type first appears in data, and each header's count
     * is the size of that type's bucket.
     */
    override fun group(data: List<EntityNode>): List<EntityGroup> =
        data.groupBy { it.type }
            .filterValues(List<EntityNode>::isNotEmpty)
            .map { (type, entries) -> EntityGroup(sectionHeader(type, entries.size), entries) }
}
