/*
 * A meeting row in a sectioned list. It builds a ListMeetingVm from the entity once and binds its
 * fields into a MeetingViewHolder, hiding any view whose text is absent. createItemView inflates
 * the layout and tints the time icon. bindData then fills the holder each time a row is bound.
 * Favorite-button clicks go to the MeetingUserItem hook added in createDecorators, while opening
 * the row uses destination's full-screen content action. Two items count as equal when their view
 * states are equal.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.list

import com.mikepenz.fastadapter.listeners.ClickEventHook
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent as ListContext
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.plurals as PluralsRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.TagLayoutHelper
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.holder.MeetingViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

class MeetingListItem(
        obj: DataObject<*, *>,
        listCtx: ListContext?
) : ListItem(obj, listCtx)  {
    /**
     * This snapshot is taken at construction. bindData reads it for everything except the
     * participant count, which it reads straight from entity.
     */
    val viewState: ListMeetingVm = ListMeetingVm.create(entity, this)

    override fun createViewHolder(view: View): BaseViewHolder = MeetingViewHolder(view)

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        // The cast holds because createViewHolder always makes a MeetingViewHolder.
        val holder = parentHolder as MeetingViewHolder

        holder.favoriteButton.isChecked = viewState.isFavorite
        holder.favoriteButton.isEnabled = viewState.isFavoriteEnabled

        bindPeopleAmount(ctx, holder, entity)

        setTextOrGone(holder.time, viewState.eventTime)
        setTextOrGone(holder.title, viewState.name)
        setTextOrGone(holder.comment, viewState.comment)

        EventTimeLabel.bindExpired(viewState.isExpired, holder.tags)

        setTextOrGone(holder.place, viewState.placeName)
        setVisibleOrGone(holder.scheduleContainer, viewState.isShowTimer)
        setTextOrGone(holder.timeLeft, viewState.timeLeft)
        setTextOrGone(holder.timeBefore, viewState.timeBefore)

        // When a meeting is present, exactly one of status and "created by you" is visible
        // depending on isAuthor. With no meeting, both are hidden.
        setVisibleOrGone(holder.status, viewState.meeting != null && !viewState.isAuthor)
        setVisibleOrGone(holder.createdByYouLabel, viewState.meeting != null && viewState.isAuthor)

        // This is null when there is no meeting, the formatted name is blank, or the user is the
        // author. In that case setTextOrGone below hides status again, even though it was made
        // visible above.
        val statusText = viewState.meeting
            ?.let { UserFormatter.getFullName(it) }
            ?.takeUnless { it.isBlank() }
            ?.takeUnless { viewState.isAuthor }
            ?.let { ctx.resources.getString(StringRes.component_meeting_list_invite_from, it) }

        setTextOrGone(holder.status, statusText)
    }

    override val destination: Action? get() {
        return ActionFactory.openContent(entity, null, "content_fullscreen")
    }

    override fun equals(other: Any?): Boolean {
        return other is MeetingListItem && other.viewState == viewState
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_meeting_list_item, parent, false)
            .apply {
                // Only the time view's compound drawables get the theme's default element tint.
                // This happens once per inflated view, not on each bind.
                TextViewCompat.setCompoundDrawableTintList(
                    findViewById<TextView>(ViewIds.time),
                    ColorStateList.valueOf(
                        ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)
                    )
                )
            }
    }

    private fun bindPeopleAmount(context: Context, holder: MeetingViewHolder, meeting: EntityNode) {
        // The count selects the plural form and also fills it in. For example, 3 participants
        // produce the "3" quantity string, which is then wrapped in the list label.
        val amount = meeting.participants.size
        val peopleAmount = context.resources.getQuantityString(
            PluralsRes.component_meeting_ng_list_people_amount, amount, amount
        )

        val peopleAmountLabel = context.getString(
            StringRes.component_meeting_list_people_amount, peopleAmount
        )

        // Recycled holders keep their old tag views, so clearing them first stops tags piling up
        // on each bind.
        holder.termsAndTracks.removeAllViews()

        val element = ThemeManager.instance.getColorValue(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)

        holder.termsAndTracks.addView(
            TagLayoutHelper.createTagTextView(context, TagLayoutHelper.highlightText(peopleAmountLabel, element))
        )
    }

    override fun createDecorators(flow: SectionedListComponent): List<ClickEventHook<ClickItem>> {
        // The base decorators are kept, and the favorite-button click hook is appended after them.
        return super.createDecorators(flow) + listOf(MeetingUserItem(flow))
    }
}
