/*
 * Answers news permission questions from feature-flag checks and the current user session, and
 * maps an article's status to a display color and label. Edit rights for one article combine three
 * routes: manage rights; edit rights on the user's own article that is waiting for review or was
 * rejected; or edit rights while the news setting is off. Session and settings values are read
 * from their singletons on every call, so results follow the current user and settings. The status
 * helpers return null for UNKNOWN.
 */
package biz.i20.campuzcore.app.core.feature.news

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.model.article.Article
import app.permission.Permission

object NewsPermissions {

    /**
     * Held at false, so the `|| debugAccess` terms below never grant access on their own.
     */
    private val debugAccess = false

    /**
     * True only when the current user wrote the article and it is waiting for review or was
     * rejected; IDLE_FOR_PUBLISH and PUBLISHED articles fail even for their author.
     */
    private fun isReviewable(news: Article): Boolean {
        return isOwnNews(news) && listOf(Article.Status.IDLE_FOR_REVIEW, Article.Status.REJECTED).contains(news.status)
    }

    /**
     * Compares the article's author with the user id taken from the UserSession singleton at call
     * time.
     */
    private fun isOwnNews(news: Article): Boolean {
        return news.author == UserSession.getInstance().userId
    }

    fun canModerateNews(): Boolean {
        return FeatureFlags.hasAccess("canCreateOrEditNews", Permission.MODERATE) || debugAccess
    }

    fun canLikeNews(): Boolean {
        return FeatureFlags.hasAccess("rolesCanLikeOnNews", Permission.VIEW, Permission.WRITE)
    }

    fun canManageNews(): Boolean {
        return FeatureFlags.hasAccess("canCreateOrEditNews", Permission.MODERATE) || debugAccess
    }

    fun canEditNews(): Boolean {
        // Passes MODERATE in addition to the levels that canWriteNews passes.
        return FeatureFlags.hasAccess("canCreateOrEditNews", Permission.VIEW, Permission.EDIT, Permission.WRITE, Permission.MODERATE) || debugAccess
    }

    fun canWriteNews(): Boolean {
        return FeatureFlags.hasAccess("canCreateOrEditNews", Permission.VIEW, Permission.EDIT, Permission.WRITE) || debugAccess
    }

    /**
     * Checks the comment flag against the given node without listing permission levels, unlike
     * canCommentWithRoles.
     */
    fun canCommentOnNews(news: EntityNode): Boolean {
        return FeatureFlags.hasNewsAccess(news, "rolesCanCommentOnNews")
    }

    fun canLikeNewsByDefault(): Boolean {
        return FeatureFlags.hasAccess("rolesCanLikeOnNews")
    }

    fun canCommentWithRoles(news: EntityNode): Boolean {
        return FeatureFlags.hasNewsAccess(news, "rolesCanCommentOnNews", Permission.VIEW, Permission.WRITE)
    }

    /**
     * Example: an editor without manage rights may edit their own REJECTED article, but may edit
     * someone else's PUBLISHED article only while isFeatureEnabled is false.
     */
    fun canEditNewsItem(news: Article): Boolean {
        return canManageNews() ||
                (canEditNews() && isReviewable(news)) ||
                (canEditNews() && !isFeatureEnabled)
    }

    fun hasPositiveId(news: Article?): Boolean {
        return isPositive(news?.id)
    }

    /**
     * Null and zero both give false; for example 0 gives false and 1 gives true.
     */
    fun isPositive(value: Int?): Boolean {
        return value != null && value > 0
    }

    /**
     * Returns true for every status except PUBLISHED; for example (REJECTED, 0) gives true and
     * (PUBLISHED, 5) gives false.
     */
    fun canViewStatus(status: Article.Status, id: Int): Boolean {
        return status != Article.Status.PUBLISHED || (status == Article.Status.UNKNOWN && isPositive(id))
    }

    fun canViewNews(news: Article?): Boolean {
        // A missing article counts as viewable.
        if (news == null) return true
        return canViewStatus(news.status, news.id)
    }

    /**
     * Returns the resolved color int from ContextCompat, not a resource id. IDLE_FOR_REVIEW and
     * IDLE_FOR_PUBLISH share one color, and UNKNOWN gives null.
     */
    fun getStatusColorRes(ctx: Context, news: Article): Int? {
        val colorRes: Int? = when (news.status) {
            Article.Status.IDLE_FOR_REVIEW -> ColorRes.saas_green_dark
            Article.Status.REJECTED -> ColorRes.black_quad
            Article.Status.IDLE_FOR_PUBLISH -> ColorRes.saas_green_dark
            Article.Status.PUBLISHED -> ColorRes.saas_blue
            Article.Status.UNKNOWN -> null
        }
        return colorRes?.let { i -> ContextCompat.getColor(ctx, i) }
    }

    /**
     * Uses the same status-to-color table as getStatusColorRes and wraps the color in a
     * single-color ColorStateList, so the two tables must be kept in step.
     */
    fun getStatusColorStateList(ctx: Context, news: Article): ColorStateList? {
        val colorRes: Int? = when (news.status) {
            Article.Status.IDLE_FOR_REVIEW -> ColorRes.saas_green_dark
            Article.Status.REJECTED -> ColorRes.black_quad
            Article.Status.IDLE_FOR_PUBLISH -> ColorRes.saas_green_dark
            Article.Status.PUBLISHED -> ColorRes.saas_blue
            Article.Status.UNKNOWN -> null
        }
        val colorInt = colorRes?.let { i -> ContextCompat.getColor(ctx, i) }
        return colorInt?.let { col -> ColorStateList.valueOf(col) }
    }

    fun getStatusText(ctx: Context, status: Article.Status): String? {
        // This `when` is used as a value, so it must cover every status; a new status will not
        // compile until it is mapped here and in both color methods.
        val stringRes: Int? = when (status) {
            Article.Status.IDLE_FOR_REVIEW -> StringRes.news_status_idle_for_review
            Article.Status.REJECTED -> StringRes.news_status_rejected
            Article.Status.IDLE_FOR_PUBLISH -> StringRes.news_status_idle_for_publish
            Article.Status.PUBLISHED -> StringRes.news_status_published
            Article.Status.UNKNOWN -> null
        }
        return stringRes?.let { i -> ctx.getString(i) }
    }

    /**
     * Not cached: each read asks SettingsManager again, so the result follows changes to the
     * setting.
     */
    val isFeatureEnabled: Boolean
        get() = SettingsManager.getInstance().isNewsEnabled

    fun canConfigureNews(): Boolean {
        // `&&` binds tighter than `||`, so this reads as (enabled and the session allows
        // configuring) or debugAccess.
        return isFeatureEnabled &&
                UserSession.getInstance().isNewsConfigurable || debugAccess
    }

    fun canModifyNews(): Boolean {
        // Groups the same way as canConfigureNews, with canManageNews added to the and-chain.
        return isFeatureEnabled &&
                UserSession.getInstance().isNewsConfigurable &&
                canManageNews()
                || debugAccess
    }
}
