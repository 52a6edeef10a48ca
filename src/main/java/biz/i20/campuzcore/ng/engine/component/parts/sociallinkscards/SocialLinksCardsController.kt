/*
 * Holds the profile user and forwards its social links to SocialLinksPresenter, which owns the
 * view. setUser only stores the user, so refresh must be called to show the links.
 */
package biz.i20.campuzcore.ng.engine.component.parts.sociallinkscards

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.socialinks.SocialLinksPresenter
import biz.i20.data.database.education.UserProfile

/**
 * The social links block of a user's profile.
 */
class SocialLinksCardsController private constructor(private val links: SocialLinksPresenter) {

    private var user: UserProfile? = null

    fun setUser(user: UserProfile) {
        this.user = user
    }

    /**
     * False when no user is set, its links are null, or the list is empty.
     */
    fun hasLinks(): Boolean = user?.socialLinks?.isNotEmpty() == true

    /** Shows the links of the current user. */
    fun refresh() = links.updateLinks(user?.socialLinks.orEmpty())

    fun createView(ctx: Context, parent: ViewGroup?) = links.createView(ctx, parent)

    companion object {
        fun create(activity: Activity) = SocialLinksCardsController(SocialLinksPresenter.create(activity))
    }
}
