/*
 * Keeps the last bound entity and the last created view holder, so the two calls may come in
 * either order. bindEntity updates a view that already exists. createView fills a new view from an
 * entity bound before it.
 */
package biz.i20.campuzcore.ng.engine.component.partials.comments

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.paging.getCommentsText
import biz.i20.data.database.entity.EntityNode

/**
 * The comments line of an entity page: how many comments the entity has, hidden when it has none.
 */
class CommentsPresenter private constructor(private val activity: Activity) {

    /**
     * Kept so a view created later can show it.
     */
    private var entity: EntityNode? = null

    /**
     * Only the most recently created view is updated by bindEntity.
     */
    private var holder: Holder? = null

    fun bindEntity(entity: EntityNode) {
        this.entity = entity
        holder?.bind(entity)
    }

    fun createView(ctx: Context, parent: ViewGroup?): Holder =
        Holder(TextView(ctx)).also { h ->
            holder = h
            entity?.let(h::bind)
        }

    class Holder(val containerView: TextView) {
        fun bind(entity: EntityNode) {
            val count = entity.getInt("commentsCount")
            containerView.text = getCommentsText(containerView.context, count)
            // Any count of zero or below hides the line.
            containerView.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun create(activity: Activity): CommentsPresenter = CommentsPresenter(activity)
    }
}
