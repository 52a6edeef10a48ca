/*
 * Large avatar row: it gives AvatarItem the big profile layout and its avatar view, and AvatarItem
 * does the loading and keeps the state. isHighlighted and isOutlined are only stored here as
 * public values.
 */
package biz.i20.campuzcore.profile.edit

import android.widget.ImageView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemMyProfileBigBinding

class BigAvatarItem(
    avatarUrl: String,
    val isHighlighted: Boolean = false,
    itemTitle: String = "",
    isCircular: Boolean = true,
    val isOutlined: Boolean = false,
    onAvatarClicked: () -> Unit = { }

) : AvatarItem<ItemMyProfileBigBinding>(avatarUrl, itemTitle, isCircular, onAvatarClicked) {
    private val layoutId = LayoutIds.item_my_profile_big

    override fun getAvatarView(binding: ItemMyProfileBigBinding): ImageView {
        return binding.avatar
    }

    override val layoutRes: Int
        get() = layoutId

}
