/*
 * Splits participant nodes into titled sections, one per relationship type linking them to the
 * given entity. groupByRole collects the nodes for each role, and buildSectionLabel turns each
 * role into a bold, count-aware title.
 */
package biz.i20.campuzcore.contest.participants

import android.graphics.Typeface
import biz.i20.campuzcore.R.plurals as PluralIds
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.util.ListMultiMap
import biz.i20.campuzcore.util.RoleUtils
import biz.i20.data.database.entity.EntityNode

class ParticipantRoleSectionBuilder(private val entity: EntityNode): SectionGrouper {

    private val context = appContext()

    private fun createTitle(text: String): ComponentModel {
        return ComponentModel(text, titleTypeface = Typeface.DEFAULT_BOLD)
    }

    private fun buildSectionLabel(relType: String, value: List<EntityNode>): ComponentModel {
        val title: String
        val count = value.count()

        if (relType == PARTICIPANTS_REL_TYPE) {
            // Participants without an explicit role get a plural resource; every other role is
            // translated by RoleUtils for the "user" type, with the same count.
            title = context.resources.getQuantityString(PluralIds.note_section_exhibits, count)
        } else {
            title = RoleUtils.translate(relType, "user", count)
        }

        return createTitle(title)
    }

    private fun getRoleNames(e: EntityNode): List<String> {
        // A node gets one role for each relationship whose members contain it, so a node in
        // relationships of types A and B appears in both sections.
        val rels = entity.relationships.filter { it.entities.contains(e) }
        val roles = rels.map { it.type }
        if (roles.isEmpty())
            // Nodes linked by no relationship fall into the default section instead of being
            // dropped.
            return listOf(PARTICIPANTS_REL_TYPE)
        return roles
    }

    private fun groupByRole(list: List<EntityNode>): Map<String, List<EntityNode>> {
        val map = ListMultiMap<String, EntityNode>()
        for (e in list) {
            for (relType in getRoleNames(e)) {
                map.addValue(relType, e)
            }
        }
        return map
    }

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        val map = groupByRole(data)
        // If two roles produce equal labels, mapKeys keeps only the later group.
        val labels = map.mapKeys { buildSectionLabel(it.key, it.value) }
        return labels.map { EntityGroup(it.key, it.value) }
    }

    companion object {
        // relation type used for participants without an explicit role
        private const val PARTICIPANTS_REL_TYPE = "PARTICIPANTS_REL_TYPE"
    }
}
