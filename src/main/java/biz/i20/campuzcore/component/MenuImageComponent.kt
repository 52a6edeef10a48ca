/*
 * Shows one image taken from the local entity store: the id comes from the component's DataObject,
 * the constructor resolves it to an entity, and createView loads that entity's image into the
 * inflated layout.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentMenuImageBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.data.database.entity.DataObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.access.EntityRepository

class MenuImageComponent(obj: DataObject<*, *>, parent: BaseComponent) : BaseEntityPage(obj, parent) {

    init {
        val i = obj.intParam("image")
        // The id from the "image" int parameter is looked up under the "image" model type before
        // any view exists, so createView can read entity.
        updateEntity(EntityRepository.getStore().findModelByTypeAndId("image", i))
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentMenuImageBinding>(
            ctx.inflater,
            R.layout.component_menu_image,
            group,
            false
        )

        Glide.with(ctx).loadDbImageDrawable(
            entity
        )
            .apply(
                RequestOptions()
                    .diskCacheStrategy(
                        DiskCacheStrategy.NONE
                    )
                    .skipMemoryCache(true)
            ).into(binding.image)
        return binding.root
    }

}
