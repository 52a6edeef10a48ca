/*
 * Adapter item that wraps one image upload process and shows it with the channel input attachment
 * layout through GalleryImageViewHolder.
 */
package biz.i20.campuzcore.chat.gallery.item

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm as AssetLoadProcess
import biz.i20.campuzcore.databinding.ComponentChannelInputAttachBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.data.database.`object`.wrapper.media.ImageMedia

class GalleryImageItem(
    model: AssetLoadProcess<ImageMedia>
) : BindableItem<AssetLoadProcess<ImageMedia>, GalleryImageViewHolder>(model) {
    override val layoutRes: Int = LayoutIds.component_channel_input_attach

    override fun createViewHolder(v: View): GalleryImageViewHolder {
        // The !! throws if the view has no data binding for this layout.
        val binding = DataBindingUtil.bind<ComponentChannelInputAttachBinding>(v)!!
        return GalleryImageViewHolder(binding)
    }

    override fun bindView(holder: GalleryImageViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // bindBaseItem runs after the superclass bind and receives the same payloads.
        holder.bindBaseItem(this, payloads)
    }

    /**
     * The identifier comes from the process's queryNum, so items for the same query keep their
     * identity across list updates.
     */
    override var identifier: Long = model.queryNum.toLong()

    /**
     * Two items are equal when model.matches accepts the other item's model, not by reference.
     */
    override fun equals(other: Any?): Boolean {
        val otherItem = other as? GalleryImageItem ?: return false
        return model.matches(otherItem.model)
    }
}
