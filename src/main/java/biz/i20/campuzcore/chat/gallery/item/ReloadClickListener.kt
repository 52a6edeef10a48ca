/*
 * FastAdapter click hook bound to the reload button of a GalleryImageViewHolder; a click passes
 * the item's upload process to the given callback.
 */
package biz.i20.campuzcore.chat.gallery.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm as AssetLoadProcess
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class ReloadClickListener(
    private val onReloadClick: (AssetLoadProcess<ImageMedia>) -> Unit
) : ClickEventHook<GalleryImageItem>() {
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // Other holder types return null and get no listener; the button itself is visible only in
        // the ERROR state.
        return (viewHolder as? GalleryImageViewHolder)?.binding?.reloadButton
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<GalleryImageItem>,
        item: GalleryImageItem
    ) {
        onReloadClick(item.model)
    }
}
