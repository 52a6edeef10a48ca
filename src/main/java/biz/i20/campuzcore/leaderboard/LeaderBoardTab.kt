/*
 * Pairs one points category with its leader entries, and each instance becomes one pager tab.
 */
package biz.i20.campuzcore.leaderboard

import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings.UserPointsCategory
import biz.i20.data.database.education.LeaderEntry

data class LeaderBoardTab(val category: UserPointsCategory, val leaders: List<LeaderEntry>)
