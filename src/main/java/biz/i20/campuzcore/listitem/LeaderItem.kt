/*
 * Shows one leaderboard entry with its place, score, name and avatar, and opens the ranked user's
 * view when clicked. The entry and its user are read once at construction, so a rebind shows the
 * same user.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentLeaderListItemBinding
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.data.database.education.LeaderEntry
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject

class LeaderItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    private val model = LeaderEntry(entity)
    /**
     * May be null.
     */
    private val leader = model.user

    override fun bindData(ctx: Context,  parentHolder : BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        val binding = parentHolder.typedBinding as ComponentLeaderListItemBinding
        // Place and score are shown through plain toString, with no formatting.
        binding.place.text = model.place.toString()
        binding.score.text = model.score.toString()
        // When the leader is null, the name text is set to null and the avatar loader is still
        // called with null.
        binding.name.text = leader?.fullName

        AvatarLoader.loadAvatar(ctx, leader).into(binding.avatar)
    }

    override val destination: Action?
        get() = leader?.let { ActionFactory.shared.userViewAction(it.entity) }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_leader_list_item,  group, false)
    }

}
