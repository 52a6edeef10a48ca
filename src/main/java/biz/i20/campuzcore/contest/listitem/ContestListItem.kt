/*
 * Renders one contest as a list row. The constructor builds a ListContestVm from the item's entity
 * wrapped in an EventWrapper. bindData copies the name, place and time from that view model into
 * the shared list-item binding, dims the row when it is not active, and then shows or hides the
 * registration badge. createItemView inflates the row layout, and equality depends only on the
 * view model.
 */
package biz.i20.campuzcore.contest.listitem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.databinding.ListItemBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.EventWrapper

class ContestListItem(obj: DataObject<*, *>,
                       parent: BaseComponent?) : ListItem(obj, parent) {
    /**
     * The view model is computed once, when the item is constructed, so a later change to the
     * entity only shows up once a new item is created.
     */
    val listContestVm = ListContestVm.create(EventWrapper(entity), this)

    override fun bindData(ctx: Context,
                          parentHolder: BaseViewHolder,
                          bundle: Bundle?, force: Boolean) {
        super.bindData(ctx, parentHolder, bundle, force)
        val b = parentHolder.typedBinding as ListItemBinding
        b.setComponent(this)
        b.title.setTextOrGone(listContestVm.name)
        b.place.setTextOrGone(listContestVm.placeName)
        b.time.setTextOrGone(listContestVm.time)
        // Rows whose view model is not active are drawn at half opacity; active rows are fully
        // opaque.
        b.container.alpha = if (listContestVm.active) 1f else 0.5f
        bindRegistrationIndicator(ctx, parentHolder)
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return context.inflater
                .inflate(R.layout.component_contest_list_item, group, false)
    }

    /**
     * Two items are equal when their view models are equal, and as a data class that compares all
     * five fields, including the badge.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContestListItem
                && other.listContestVm == listContestVm
    }

    /**
     * A null indicator hides the badge. Otherwise the badge is made visible, given its title, and
     * tinted from the color resource ids the indicator carries, for both background and text.
     */
    private fun bindRegistrationIndicator(context: Context, holder: BaseViewHolder) {
        val indicator = listContestVm.indicatorVm
        val b = holder.typedBinding as ListItemBinding
        if (indicator == null) {
            b.registrationIndicator.visibility = View.GONE
        } else {
            b.registrationIndicator.visibility = View.VISIBLE
            b.registrationIndicator.setTextOrGone(indicator.title)
            ViewCompat.setBackgroundTintList(b.registrationIndicator,
                    ContextCompat.getColorStateList(context, indicator.bgColor))
            b.registrationIndicator.setTextColor(ContextCompat.getColorStateList(context, indicator.textColor))
        }
    }
}
