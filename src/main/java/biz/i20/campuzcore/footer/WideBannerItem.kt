/*
 * Shows one database entity as a wide banner in an adapter list by loading the entity's resolved
 * image with Glide, centre-cropped and without animation, into the bound image view.
 */
package biz.i20.campuzcore.footer

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.WideBannerBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.data.database.entity.EntityNode
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class WideBannerItem(
    val entity: EntityNode
) : BindingAdapterItem<WideBannerBinding>() {

    override val layoutRes: Int
        get() = R.layout.item_wide_banner

    override fun bindItem(binding: WideBannerBinding, payloads: List<Any>) {
        // The superclass binds first. The image request then runs on every bind, including
        // payload-only rebinds, because the payloads are never inspected here.
        super.bindItem(binding, payloads)
        val d = entity.resolved()
        Glide.with(binding.root.context)
            .loadDbImageDrawable(d)
            .apply(RequestOptions().dontAnimate().centerCrop())
            .into(binding.image)
    }
}
