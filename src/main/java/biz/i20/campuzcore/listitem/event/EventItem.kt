/*
 * Shows one meeting entity as a list row. The constructor builds a ListEventVm once from the
 * entity and EventSettings, so every later bind shows that snapshot rather than re-reading the
 * entity. createItemView inflates the row and applies the settings that are the same for every
 * row: the time icon tint and whether the favourite button and category tags are visible.
 * createViewHolder supplies the EventViewHolder that bindData casts to, and bindData copies the vm
 * fields into it. createDecorators adds a FavoriteAction click hook to the inherited ones.
 */
package biz.i20.campuzcore.listitem.event

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.TagLayoutHelper
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.holder.EventViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.android.flexbox.FlexboxLayout
import com.mikepenz.fastadapter.listeners.ClickEventHook

open class EventItem(
    obj: DataObject<*, *>,
    parent: BaseComponent?,
    private val settings: EventSettings = EventSettings(parent)
) : ListItem(obj, parent) {

    open fun entity() = entity

    /**
     * Built while the item is constructed, and this is where the lazy parent-based values of
     * settings, such as the date filter and the foreign-schedule flag, are first resolved.
     */
    val vm : ListEventVm = ListEventVm.create(Meeting(entity()), this, settings)

    /**
     * A getter, so a new entity action for fullscreen content is requested on each read.
     */
    override val destination: Action? get() {
        return ActionFactory.shared.entityAction(
            entity(),
            null,
            "content_fullscreen"
        )
    }

    override fun createDecorators(flow: SectionedListComponent): List<ClickEventHook<ClickItem>> {
        return super.createDecorators(flow) + FavoriteAction(flow)
    }

    override fun createViewHolder(v: View): BaseViewHolder = EventViewHolder(v)

    override fun createItemView(
        context: Context,
        parent: ViewGroup?
    ): View {
        val v =
            LayoutInflater.from(context).inflate(LayoutIds.component_event_list_item, parent, false)
        TextViewCompat.setCompoundDrawableTintList(
            v.findViewById<View>(ViewIds.time) as TextView,
            ColorStateList.valueOf(settings.defaultTintColor)
        )
        v.findViewById<CheckBox>(ViewIds.favorite_button).setVisibleOrGone(settings.isNewUi)
        v.findViewById<FlexboxLayout>(ViewIds.terms_and_tracks)
            .setVisibleOrGone(settings.isShowCategoryOnEventCell)
        return v
    }

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        highlighted: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, highlighted)


        // The cast relies on createViewHolder returning an EventViewHolder for this item.
        val vh = parentHolder as EventViewHolder
        val viewModel = this.vm
        vh.favoriteButton.apply {
            // An event the user is related to shows as checked and disabled, whatever the
            // favourite tag says; otherwise the box mirrors the tag and stays clickable. Example:
            // isFavorite false and isRelatedWitMe true give checked and disabled.
            isChecked = viewModel.isFavorite || viewModel.isRelatedWitMe
            isEnabled = viewModel.isRelatedWitMe.not()
        }
        TagLayoutHelper.populateTags(viewModel.tags, vh.termsAndTracks)

        vh.place.setTextOrGone(viewModel.placeName)

        ProgramBadges.loadBadge(viewModel.programId, vh.badge)
        vh.time.setTextOrGone(viewModel.eventTime)

        vh.title.setTextOrGone(viewModel.name)
        vh.comment.setTextOrGone(viewModel.comment)
        EventTimeLabel.applyTextAlpha(viewModel.isExpired, vh.tags.orEmpty())

        val timeLeft = viewModel.timeLeft
        val timeBefore = viewModel.timeBefore
        // The timer block needs both the showTimer flag and at least one non-blank text. When the
        // flag is off, create leaves both texts null, so the block is hidden either way. Example:
        // timeLeft "" and timeBefore null make isTimeDef false.
        val isTimeDef = (timeLeft.isNullOrBlank().not() || timeBefore.isNullOrBlank().not())
        val showTime = (viewModel.showTimer && isTimeDef)
        vh.scheduleContainer.setVisibleOrGone(showTime)
        vh.timeLeft.setTextOrGone(timeLeft)
        vh.timeBefore.setTextOrGone(timeBefore)
        vh.timeBefore.setTextOrGone(timeBefore)
        vh.participationStatus.setTextOrGone(viewModel.participationStatus)
    }

    override fun equals(other: Any?): Boolean {
        // Equality rests on the data-class equality of the view models, so two items over
        // different entities still match when every displayed value matches.
        return other is EventItem && other.vm == vm
    }

    override fun toString(): String {
        return "${entity().getString("name")} ${entity().getDate("dateStart")}"
    }


}
