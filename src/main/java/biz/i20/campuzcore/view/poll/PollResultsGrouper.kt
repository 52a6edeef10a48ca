/*
 * Splits poll and quiz nodes into an "active" group and a "results" group, each with its own
 * header. Quizzes count as active when the Quiz wrapper reports them open; polls and any other
 * type use their active flag.
 */
package biz.i20.campuzcore.view.poll

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.wrapper.Quiz

/**
 * Groups poll results
 */
class PollResultsGrouper : SectionGrouper {
  companion object {
    fun isActivePoll(entity : EntityNode) : Boolean {
      return when(entity.type) {
        "quiz" -> Quiz(entity).isOpen
        "poll" -> entity.getBooleanOr("active")
        else -> entity.getBooleanOr("active")
      }
    }
  }

  private fun createHeaderItem(active : Boolean) : ComponentModel = ComponentModel(titleRes = if(active) StringRes.active_polls else StringRes.polls_result)

  override fun group(data: List<EntityNode>): List<EntityGroup> {
    val groupByIsActivePoll = data.groupBy {
      isActivePoll(it)
    }
    val activeContents = groupByIsActivePoll[true]?.toList() ?: mutableListOf()
    val pollResults = groupByIsActivePoll[false]?.toList() ?: mutableListOf()

    // The active group always comes first, and a group with no items is left out, so an input of
    // one closed poll yields a single results group.
    return listOfNotNull(
        if (activeContents.isNotEmpty()) EntityGroup(createHeaderItem(true), activeContents) else null,
        if (pollResults.isNotEmpty()) EntityGroup(createHeaderItem(false), pollResults) else null
    )
  }
}
