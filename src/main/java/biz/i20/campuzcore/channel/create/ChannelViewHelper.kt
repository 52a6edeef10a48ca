/*
 * Answers like and comment permission questions for channels and feeds through FeatureFlags. Write
 * checks pass VIEW and WRITE, and view checks pass only VIEW. Comment checks are made per entity.
 * It also builds list items for linked entities, and wrapInCard gives their views a white card
 * whose clicks call the item's performClick.
 */
package biz.i20.campuzcore.channel.create

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory.FullComponentFactory
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.channel.model.Post
import com.google.android.material.card.MaterialCardView
import app.view.pxToDp
import app.permission.Permission
import ui.viewext.childViews
import ui.viewext.removeFromParent

object ChannelViewHelper {

    /** The helper itself, for callers that reach it through its instance. */
    val instance: ChannelViewHelper get() = this

    fun canWriteLikeOnChannel(): Boolean {
        // Passes both VIEW and WRITE for canLikeOnChannel, where canViewLikeOnChannel passes VIEW
        // alone.
        return FeatureFlags.hasPermission(
            "canLikeOnChannel",
            Permission.VIEW,
            Permission.WRITE
        )
    }

    fun canWriteLikeOnFeed(): Boolean {
        return FeatureFlags.hasPermission(
            "canLikeOnFeed",
            Permission.VIEW,
            Permission.WRITE
        )
    }

    fun canViewLikeOnChannel(): Boolean {
        return FeatureFlags.hasPermission(
            "canLikeOnChannel",
            Permission.VIEW
        )
    }

    fun canViewLikeOnFeed(): Boolean {
        return FeatureFlags.hasPermission("canLikeOnFeed", Permission.VIEW
        )
    }

    fun hasChannelCommentPermission(chat: EntityNode): Boolean {
        // Only asks whether the flag is enabled for this entity, with no permission levels, unlike
        // canWriteChannelComment.
        return FeatureFlags.isEnabledFor(
            chat,
            "canCommentOnChannel"
        )
    }

    fun hasFeedCommentPermission(chat: EntityNode): Boolean {
        return FeatureFlags.isEnabledFor(
            chat,
            "canCommentOnFeed"
        )
    }

    fun canWriteChannelComment(chat: EntityNode): Boolean {
        return FeatureFlags.hasEntityPermission(
            chat,
            "canCommentOnChannel",
            Permission.VIEW,
            Permission.WRITE
        )
    }

    fun canWriteFeedComment(chat: EntityNode): Boolean {
        return FeatureFlags.hasEntityPermission(
            chat,
            "canCommentOnFeed",
            Permission.VIEW,
            Permission.WRITE
        )
    }

    fun createLinkComponent(e: EntityNode?, parent: BaseComponent): ListItem? {

        // A null entity returns null without calling the factory; otherwise a new factory builds
        // the item from a query on the node.
        return e?.let { node ->
            FullComponentFactory().createComponent(
                EntityQuery(node),
                parent
            )
        }
    }


    fun createLinkComponentForPost(post: Post, parent: BaseComponent): ListItem? {
        // Gives null whenever post.entity is null.
        return createLinkComponent(post.entity, parent)
    }

    fun wrapInCard(linkComponent: ListItem, linkComponentView: View): View {
        // Views that already are or contain a card are returned unchanged.
        var isNormalCard: Boolean = linkComponentView is CardView
        if (!isNormalCard) {
            // A ViewGroup counts as a card if any of its childViews is a CardView; non-group views
            // stay false here.
            isNormalCard = (linkComponentView as? ViewGroup)?.childViews?.any { it is CardView } == true
        }
        if (!isNormalCard) {
            val ctx: Context = linkComponentView.context
            val cv = MaterialCardView(ctx)
            // The view is detached first because a view can have only one parent, and addView
            // rejects one that is still attached.
            linkComponentView.removeFromParent()
            cv.addView(linkComponentView)
            // The inner view stops taking taps so the card receives them and forwards each tap to
            // performClick.
            linkComponentView.isClickable = false
            cv.setOnClickListener {
                onCardClick(linkComponent, it)
            }
            cv.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE))
            // The same 4.pxToDp() value sets the radius, all four margins and the elevation.
            cv.radius = 4.pxToDp().toFloat()
            cv.foreground =
                ContextCompat.getDrawable(ctx, R.drawable.general_rect_selector_dark_corner_4dp)
            val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val dp4 = 4.pxToDp()
            lp.setMargins(dp4, dp4, dp4, dp4)
            cv.layoutParams = lp
            ViewCompat.setElevation(cv, 4.pxToDp().toFloat())
            return cv
        }
        return linkComponentView
    }


    private fun onCardClick(linkComponent: ListItem, view: View) {
        linkComponent.performClick()
    }
}
