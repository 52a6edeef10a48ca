/*
 * Shows one user as a list row. Construction builds a ListUserVm from user at once, so text,
 * badges and the portrait request are fixed before any view exists. bindData then pushes these
 * into the UserListViewHolder that createViewHolder wraps around the layout inflated by
 * createItemView. The parent component picks the layout variant (checkbox inside a
 * MeetingComponent, arrow elsewhere) and, through destination, the action the row opens. Equality
 * compares only the view state.
 */
package biz.i20.campuzcore.userlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.list.ZalveroListScreen
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingComponent
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.education.UserProfile
import app.view.dpToPx
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import ui.viewext.addViews

open class UserListItem(
    obj: EntityQuery,
    parent: BaseComponent?,
    private val environment: UserListSettings = UserListSettings(parent),
) : ListItem(obj, parent) {

    /**
     * Text values are captured once here, so later changes to the entity only show up in a newly
     * created item.
     */
    private val vm = ListUserVm.create(
        this,
        UserProfile(user),
        environment
    )

    companion object {
        private val avatarSize = dpToPx(12)
        // Integer division of the pixel size: if dpToPx(12) is 36 px, the offset is 12 px, so
        // badge 2 moves 24 px left.
        private val overlapOffset = avatarSize / 3;

        fun getAvatarSize() = avatarSize;
    }

    private fun addBadges(group: ViewGroup) {
        // bindData can run again on the same holder, so clearing first stops the previous user's
        // badges from piling up.
        group.removeAllViews();

        val ctx = group.context
        val views = vm.badges.map { ViewHelper.createImageView(ctx, it, avatarSize) }
        // Badge 0 stays in place and each later one shifts further, so each badge overlaps the one
        // before it.
        views.forEachIndexed(this::offsetBadge)

        group.addViews(views)
    }

    // shifts each badge left so the badges overlap
    private fun offsetBadge(i: Int, view: ImageView) {
        view.translationX = (i * -overlapOffset).toFloat()
    }

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, data: Bundle?, isSelected: Boolean) {
        super.bindData(ctx, parentHolder, data, isSelected)
        // The cast relies on the holder having come from createViewHolder below.
        val itemViewHolder = parentHolder as UserListViewHolder
        itemViewHolder.professionView.setTextOrGone(vm.professionText)
        itemViewHolder.titleView.text = vm.fullName
        itemViewHolder.topicsView.setTextOrGone(vm.topics)
        vm.portraitLoad.into(itemViewHolder.portrait)
        // Uses the field name chosen in ListUserVm, which depends on the FMSH setting.
        UserFormatter.bindImageField(vm.userEntity, itemViewHolder.portrait, vm.originalImageField)
        addBadges(itemViewHolder.badges);
    }

    override val destination: Action? get() {
        // Inside a ZalveroListScreen the destination is built from entity. Elsewhere it is built
        // from vm.userEntity.
        return if (parentComponent is ZalveroListScreen) {
            ActionFactory.expertAction(entity)
        } else {
            ActionFactory.userViewAction(vm.userEntity)
        }
    }

    override fun createViewHolder(view: View): BaseViewHolder = UserListViewHolder(view)

    override fun createItemView(context: Context, root: ViewGroup?): View {
        val inMeeting = parentComponent is MeetingComponent
        val view = LayoutInflater.from(context).inflate(LayoutIds.component_user_list_item, root, false)
        // The checkbox and arrow are mutually exclusive; highlight later ticks the checkbox, which
        // is visible only in meetings.
        view.findViewById<CheckBox>(ViewIds.checkbox).setVisibleOrGone(inMeeting)
        view.findViewById<ImageView>(ViewIds.arrow).setVisibleOrGone(!inMeeting)
        return view
    }

    open val user: EntityNode
        get() = this.entity

    override fun equals(other: Any?): Boolean {
        // Items are equal when their view states match field by field, including the Glide request
        // and the badge drawables.
        return other is UserListItem && other.vm == this.vm
    }

    override fun toString(): String {
        // Reads the name from the query object's root node rather than from user.
        return UserProfile(componentObject.rootNode()).fullName
    }
}
