/*
 * Abstract header component that inflates the image partial through data binding, styles its image
 * view and fills it on bind. createView must run before onBind, since onBind reads the binding
 * that createView sets. Subclasses supply the Glide request through loadImage.
 */
package biz.i20.campuzcore.image.header

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ImageHeaderBinding
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.slider.layout.ImageAdjuster
import biz.i20.campuzcore.slider.layout.PaddingImageAdjuster
import com.bumptech.glide.RequestBuilder

abstract class ImageHeader(
    parentComponent: BaseObjectComponent,
    private val styler: ImageAdjuster?
) : BaseComponent(parentComponent) {

    private lateinit var binding: ImageHeaderBinding

    override fun createView(
        ctx: Context,
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.partial_image, parent, false
        )
        binding.header = this
        (styler ?: PaddingImageAdjuster()).apply(binding.image)
        return binding.root
    }

    override fun onBind(view: View) {
        super.onBind(view)
        val ctx = view.context
        loadImage(ctx).into(binding.image)
    }

    abstract fun loadImage(ctx: Context): RequestBuilder<Drawable>
}
