/*
 * Turns point data from the API into leaderboard tabs. getUserPointsForUser parses one user's
 * transactions from a generic entity list. getUserPointsByCategories fetches all totals and stores
 * any user not yet held locally. It then filters the transactions by the requested categories and
 * builds one tab per category. Each tab sums points per user, sorts by total descending,
 * optionally keeps only the top entries, and writes a place that is shared on ties onto each
 * entry's entity.
 */
package biz.i20.campuzcore.leaderboard

import app.access.EntityRepository
import biz.i20.campuzcore.attach.menu.points.UserPointsPayload
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings.UserPointsCategory
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.points.rating.PointsCategoryFilter as UserPointsUtils
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.education.LeaderEntry
import biz.i20.data.database.education.PointsTransaction
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class UserPointsDistributor {

    /**
     * Request errors are mapped to NetworkException before parsing, so subscribers see one error
     * type for network failures.
     */
    fun getUserPointsForUser(userId: Int): Single<List<PointsTransaction>> {
        return ZalveroApiManager.current()
                .getPointsForUser(userId)
                .mapErrorsToNetworkException()
                .map { mapToPoints(it) }
    }

    private fun mapToPoints(response: ListResponse<JsonObject>): List<PointsTransaction> {
        return EntityParser.current().parseEntities(response.data, "points")
                .map { EntityNode(it) }
                .map { PointsTransaction(it) }
    }

    /**
     * A null top keeps every user in each tab, and an empty category list yields no tabs.
     */
    fun getUserPointsByCategories(top: Int?, categories: List<UserPointsCategory>): Single<List<LeaderBoardTab>> {
        return getAllUserPoints()
                .map { UserPointsUtils.filterPointsByCategories(it, categories) }
                .map { allPoints -> distributePoints(allPoints, top, categories) }
    }


    /**
     * observeOn comes before map, so parsing and the Realm writes in ensureUserStored run on the
     * Android main thread.
     */
    private fun getAllUserPoints(): Single<List<PointsTransaction>> {
        return ZalveroApiManager.current()
                .getTotalPoints()
                .mapErrorsToNetworkException()
                .observeOn(AndroidSchedulers.mainThread())
                .map { mapToPoints(ZalveroUtils.gson.fromJson(it.data, UserPointsPayload::class.java)) }
    }

    private fun mapToPoints(response: UserPointsPayload): List<PointsTransaction> {
        // Every item's user is checked, and stored if absent, before the transactions are built.
        response.items.forEach { ensureUserStored(it.user) }
        return response.items.map { it.node }
                .map { PointsTransaction(it) }
    }

    private fun ensureUserStored(userInfo: UserPointsPayload.UserInfo) {
        // Only missing users are created; an existing record keeps its stored name and image
        // values.
        val exists = EntityRepository.findEntity("user", userInfo.id) != null
        if (!exists) {
            EntityRepository.executeInRealm { realm ->
                val user = Item.FACTORY.create(realm)
                user.id = userInfo.id
                user.label = "user"
                user.putValue(realm, "name", userInfo.name)
                user.putValue(realm, "surName", userInfo.surName)
                user.putValue(realm, "imageUrl", userInfo.imageUrl)
                user.putValue(realm, "oldImageUrl", userInfo.imageUrl)
                user.saveTo(realm)
            }
        }
    }

    private fun distributePoints(rawPoints: List<PointsTransaction>, viewCount: Int?, interestedCategories: List<UserPointsCategory>): List<LeaderBoardTab> {
        val points = UserPointsUtils.filterPoints(rawPoints)
        if (interestedCategories.isEmpty()) {
            return emptyList()
        } else if (interestedCategories.size == 1) {
            return listOf(buildCategoryPoints(interestedCategories[0], rawPoints, viewCount))
        }
        // Every tid left in points must match a category in interestedCategories, or the !! throws
        // and fails the Single. A category with no transactions gets no tab, and tabs follow the
        // order in which tids first appear.
        val distributedByTid = points.groupBy { it.tid }
        val distributed = distributedByTid
                .mapKeys { entry ->
                    interestedCategories.find { it.tid == entry.key }!!
                }.map { entry ->
                    buildCategoryPoints(entry.key, entry.value, viewCount)
                }
        return distributed
    }


    private fun buildCategoryPoints(category: UserPointsCategory, categoryPoints: List<PointsTransaction>, viewCount: Int?): LeaderBoardTab {
        // Points are summed per userId. For example, user 5 with 10 and 3 points and user 7 with
        // 12 points give entries of 13 and 12, sorted in that order.
        val distributedByUser = categoryPoints.groupBy { it.userId }
        val sumMaps = distributedByUser.mapValues { entry ->
            entry.value.sumBy { it.points }
        }
        var sorted = sumMaps.map {
            // userId must be non-null here, or the !! throws.
            LeaderEntry.FACTORY.create(it.key!!, it.value)
        }.sortedByDescending { it.score }
        // Truncation comes after sorting, so viewCount keeps the highest totals.
        if (viewCount != null) {
            sorted = sorted.take(viewCount)
        }
        assignPlaces(sorted)
        return LeaderBoardTab(category, sorted)
    }

    // Equal scores share a place; each new score takes the next place number.
    private fun assignPlaces(sorted: List<LeaderEntry>) {
        var lastScore = sorted.firstOrNull()?.score ?: 0
        var lastPlace = 1
        sorted.firstOrNull()?.entity?.putValue("place", lastPlace)
        for (entry in sorted.drop(1)) {
            val score = entry.score
            // Scores 20, 20, 15, 15, 9 get places 1, 1, 2, 2, 3, so no place number is skipped
            // after a tie.
            if (score != lastScore) {
                lastPlace++
            }
            entry.entity.putValue("place", lastPlace)
            lastScore = score
        }
    }

}
