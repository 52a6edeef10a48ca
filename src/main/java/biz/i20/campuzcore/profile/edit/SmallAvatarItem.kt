/*
 * Compact avatar row: it gives AvatarItem the standard profile layout and its avatar view, and
 * AvatarItem handles loading, clicks and form state. Because isCircular defaults to true, the
 * title shows unless a caller passes false.
 */
package biz.i20.campuzcore.profile.edit

import android.widget.ImageView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemMyProfileBinding

class SmallAvatarItem(
    avatarUrl: String,
    itemTitle: String = "",
    isCircular: Boolean = true,
    onAvatarClicked: () -> Unit = {}
) :
    AvatarItem<ItemMyProfileBinding>(
        avatarUrl = avatarUrl,
        itemTitle = itemTitle,
        isCircular = isCircular,
        onAvatarClicked = onAvatarClicked
    ) {
    private val layoutId = LayoutIds.item_my_profile
    override fun getAvatarView(binding: ItemMyProfileBinding): ImageView {
        return binding.avatar
    }

    override val layoutRes: Int
        get() = layoutId
}
