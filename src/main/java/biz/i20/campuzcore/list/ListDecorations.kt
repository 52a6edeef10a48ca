/*
 * Picks a vertical divider decoration for a list's RecyclerView from the list's entity type. A
 * type is only read when the list's filter is a SingleCollectionType, and its string selects one
 * of four builders. Any other type or filter yields null, which means no divider.
 */
package biz.i20.campuzcore.list

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration

import biz.i20.campuzcore.R
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.ui.widget.DividerDecoration
import app.util.types.SingleCollectionType

object ListDecorations {
    fun decorationFor(ctx: Context, list: EntityListComponent): ItemDecoration? {
        val filter = list.filter
        if (filter is SingleCollectionType) {
            return decorationForType(ctx, list, filter.type)
        }
        return null
    }

    fun decorationForType(
        ctx: Context,
        list: EntityListComponent,
        entityType: String
    ): ItemDecoration? {
        // Matching is case-sensitive: "LEADER" is upper case while the other keys are lower case,
        // so "leader" returns null.
        when (entityType) {
            "group", "channel" -> {
                return channelDecoration(ctx)
            }

            "news" -> {
                return newsDecoration(ctx, list)
            }

            "points" -> {
                return darkPaddingDecoration(ctx)
            }

            "LEADER" -> {
                return leaderDecoration(ctx)
            }

            else -> return null
        }
    }

    fun channelDecoration(ctx: Context): ItemDecoration {
        val d = DividerDecoration(ctx, RecyclerView.VERTICAL)
        // The !! throws if getDrawable returns null for the resource.
        d.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.divider_channel_list)!!)
        return d
    }

    fun newsDecoration(ctx: Context, list: EntityListComponent): ItemDecoration {
        // Unlike the other builders, the news divider is also given the list's listFlow.
        val d = DividerDecoration(ctx, RecyclerView.VERTICAL, list.listFlow)
        d.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.divider_news_list)!!)
        return d
    }

    fun darkPaddingDecoration(ctx: Context): ItemDecoration {
        val d = DividerDecoration(ctx, RecyclerView.VERTICAL)
        d.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.divider_dark_left_padding_16dp)!!)
        return d
    }

    fun leaderDecoration(ctx: Context): ItemDecoration {
        val d = DividerDecoration(ctx, RecyclerView.VERTICAL)
        // This uses the same drawable as darkPaddingDecoration, so "points" and "LEADER" lists
        // share one divider style.
        d.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.divider_dark_left_padding_16dp)!!)
        return d
    }
}
