/*
 * Builds the fire tab's page: it inflates the layout and, when its parent is a TranslationScreen,
 * binds a CommentSection to that screen's player. Afterwards the player gets the section's chat
 * presenter and its comment and controller holders, so the player and this page share those
 * objects. createModel supplies the page's model: an EntityQuery over the broadcast with a fixed
 * tag, as used by the adapter's createFireTab.
 */
package biz.i20.campuzcore.translation.pager.fire

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.translation.pager.TranslationScreen
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Broadcast
import biz.i20.fire_android.component.section.CommentContainerHolder
import biz.i20.fire_android.component.section.CommentPlaceholder
import biz.i20.fire_android.component.section.CommentSection
import biz.i20.fire_android.component.section.LabelBarListeners

class FireTranslationComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseEntityPage(obj, parent) {


    override fun createView(ctx: Context, group: ViewGroup?): View {
        val v = LayoutInflater
            .from(ctx)
            .inflate(LayoutIds.view_translation_fire_component, group, false)

        // A safe cast: with any other parent, the inflated view is returned with no comment
        // section bound.
        val translationScreen = parentComponent as? TranslationScreen
        if (translationScreen != null) {
            val commentSection = CommentSection()

            // This throws if the screen's player is null, so the page's view must be created only
            // after the player exists.
            val player = translationScreen.player!!
            // Label bar listeners are passed only for an online player; an offline player binds
            // with null.
            val labelBarListeners = if (!player.isOffline) LabelBarListeners(player.labelClickListener, player.labelChangeListener) else null

            val layout = v.findViewById<FrameLayout>(ViewIds.comment_input_wrapper)
            val containerHolder = CommentContainerHolder(layout)

            // the third bind parameter keeps its default value
            commentSection.bind(
                player,
                labelBarListeners,
                commentPlaceholder = CommentPlaceholder(),
                containerHolder = containerHolder,
                recyclerView = v.findViewById<RecyclerView>(ViewIds.list)
            )

            // These calls run after bind and hand the player the section's presenter and holders
            // as they stand once bound.
            player.setCommentPresenter(commentSection.chatPresenter)
            player.setCommentHolder(commentSection.commentHolder)
            player.setControllerHolder(commentSection.controllerHolder)
            player.setSecondHolder(commentSection.secondControllerHolder)
        }

        return v
    }

    companion object factory {
        /**
         * The tag is set on a new query each time, and the broadcast passed in is the query's
         * object.
         */
        fun createModel(broadcast: Broadcast): EntityQuery {
            val query = EntityQuery(broadcast)
            query.tag = "TRANSLATION_FIRE"
            return query
        }
    }
}
