/*
 * Binds a channel row in a list: title, last post preview, two avatars, a badge and a date, all
 * read through a ChannelVm built from the item's entity. createItemView shows the selection
 * checkbox only inside a picker, setupHolder ticks it to match the selection, and tapping the row
 * opens the channel.
 */
package biz.i20.campuzcore.channel.list.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.view.setHtmlText
import app.view.setTextOrGone
import app.view.setVisibleOrGone as visibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.databinding.ChannelItemBinding
import biz.i20.campuzcore.channelpicker.PickerComponent as PickerList
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.channel.viewmodel.ChannelVm
import biz.i20.campuzcore.channel.post.AvatarLoader
import biz.i20.campuzcore.channel.post.DateFormatter as DateTemplates
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.holder.ChatViewHolder
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import com.stfalcon.chatkit.utils.DateFormatter

class ChannelListItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    private val binder = ChannelVm(activity, entity)

    override fun setupHolder(ctx: Context, vh: BaseViewHolder, selected: Boolean) {
        (vh.viewDataBinding as ChannelItemBinding).selectCb.isChecked = selected
    }


    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        payloads: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, payloads, selected)
        (parentHolder as ChatViewHolder).apply {
            val lastMsg = binder.getLastPost()


            title.text = binder.getPreviewText()
            lastMessage.setHtmlText(lastMsg?.text)
            // The preview line is hidden when the last post is missing or its text is blank.
            lastMessage.visibility = if(lastMsg?.text.isNullOrBlank().not()) View.VISIBLE else View.GONE

            AvatarLoader.loadImage(
                myAvatar,
                binder.getName(),
                payload = null
            )

            AvatarLoader.loadImage(
                secondaryAvatar,
                binder.getSubtitle(),
                payload = null
            )


            val unreadBadgeText = binder.getLastPostId()
            unread.text = "$unreadBadgeText"
            // The badge shows binder.getLastPostId(); for 0 or a negative value null is passed,
            // while for example 5 is passed as "5".
            unread.setTextOrGone("$unreadBadgeText".takeIf { unreadBadgeText > 0 })

            // With no last post or no creation date the date view gets null; otherwise the pattern
            // comes from DateTemplates.getDateOrTimePattern for that date.
            date.setTextOrGone(lastMsg?.createdAt?.let { dt ->
                DateFormatter.format(dt, DateTemplates.getDateOrTimePattern(dt))
            })
        }
    }

    override val destination: Action? get() = ActionFactory.channelAction(entity)



    override fun createViewHolder(v: View): BaseViewHolder = ChatViewHolder(v)

    override fun createItemView(context: Context, parent: ViewGroup?): View =
        LayoutInflater.from(context).inflate(LayoutIds.component_channel_list_item, parent, false).apply {
            val cb: CheckBox = findViewById(ViewIds.select_cb)
            cb.visibleOrGone(parentComponent is PickerList)
        }

    override fun equals(other: Any?): Boolean {
        // Two items are equal when their ChannelVm instances are equal, whatever else differs.
        return other is ChannelListItem && binder == other.binder
    }
}
