/*
 * Decides which point categories apply and narrows point lists to them. Categories come from the
 * component's "ratingCategories" JSON. When that parses to an empty list, they come from the user
 * points settings held by SettingsManager instead. Each filter keeps only entries whose tid
 * matches one of the categories' tids. If the settings built from those categories report an
 * all-category, the filter returns the list unchanged.
 */
package biz.i20.campuzcore.points.rating

import app.data.points.PointRecord
import biz.i20.campuzcore.leaderboard.LeaderBoardComponent
import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.education.PointsTransaction
import com.google.gson.reflect.TypeToken

/**
 * Hilfsklasse zum Laden von Punkte-Kategorien und zum Filtern von Punkten nach diesen Kategorien.
 */
object PointsCategoryFilter {
    /**
     * A missing key yields "[]", which parses to an empty list and so falls back to the global
     * categories, as an explicitly empty array does.
     */
    fun loadCategories(component: LeaderBoardComponent)
    = component.dataObject
        .getStringOr("ratingCategories", "[]")
        .let { ZalveroUtils.gson.fromJson<List<UserPointsSettings.UserPointsCategory>>(it, categoryList) }
        .takeIf { it.isNotEmpty() } ?: SettingsManager.getInstance().userPointsSettings.categories


    fun filterPoints(points: List<PointsTransaction>) =
        filterPointsByCategories(points, SettingsManager.getInstance().userPointsSettings.categories)

    fun filterGroupPoints(points: List<PointRecord>) =
        filterGroupPointsByCategories(points, SettingsManager.getInstance().userPointsSettings.categories)

    /**
     * The categories are wrapped in UserPointsSettings only to ask hasAllCategory. Otherwise, with
     * category tids 3 and 5, points with tid 3 or 5 are kept and a point with tid 7 is dropped.
     */
    fun filterPointsByCategories(points: List<PointsTransaction>, categories: List<UserPointsSettings.UserPointsCategory>)
        = UserPointsSettings(0, categories)
        .takeUnless { it.hasAllCategory }?.let { _ ->
            val tids = categories.map { it.tid }
            points.filter { it.tid in tids }
        } ?: points

    /**
     * Same rule as filterPointsByCategories, applied to group PointRecord entries.
     */
    fun filterGroupPointsByCategories(points: List<PointRecord>, categories: List<UserPointsSettings.UserPointsCategory>)
            = UserPointsSettings(0, categories)
            .takeUnless { it.hasAllCategory }?.let { _ ->
                val tids = categories.map { it.tid }
                points.filter { it.tid in tids }
            } ?: points

    /**
     * The anonymous TypeToken subclass keeps the full generic list type for Gson. The getter
     * creates it again on each access.
     */
    private val categoryList get() = object : TypeToken<List<UserPointsSettings.UserPointsCategory>>(){}.type
}
