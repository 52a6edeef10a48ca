/*
 * Splits a flat entity list into at most two sections for a list screen, deciding membership by
 * the ids the owner puts into selectedEntityIds. Each section gets a bold ComponentModel header
 * whose text comes from string resources through the application context.
 */
package biz.i20.campuzcore.contest.participants

import android.graphics.Typeface
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode

class ParticipantSectionBuilder : SectionGrouper {
    /**
     * Filled by the owner and read only when group runs, so it must be up to date before each
     * call; each lookup is a linear scan.
     */
    val selectedEntityIds = mutableListOf<Int>()

    private val context = appContext()

    // splits entities into participants and the other users; an empty section is left out
    override fun group(data: List<EntityNode>): List<EntityGroup> {
        // groupBy keeps the input order inside each bucket, and a bucket that gets no entities has
        // no key at all. Example: ids [1, 2, 3] with selected [2] give participants [2] and
        // remaining [1, 3].
        val groups = data.groupBy {
            it.id in selectedEntityIds
        }

        val participants = groups[true] ?: listOf()
        val remaining = groups[false] ?: listOf()

        // Participants first and users second; an empty section is left out.
        return listOfNotNull(
            when (participants.isEmpty()) {
                true -> null
                else -> EntityGroup(
                    createHeader(
                        context.getString(
                            R.string.participants_editable_header_participants
                        )
                    ),
                    participants
                )
            },
            when (remaining.isEmpty()) {
                true -> null
                else -> EntityGroup(
                    createHeader(
                        context.getString(
                            R.string.participants_editable_header_users
                        )
                    ), remaining
                )
            }
        )
    }

    /**
     * The header carries only a title and a bold typeface.
     */
    private fun createHeader(s: String): ComponentModel {
        return ComponentModel(
            title = s, titleTypeface = Typeface.DEFAULT_BOLD
        )
    }
}
