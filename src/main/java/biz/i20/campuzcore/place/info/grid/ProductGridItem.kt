/*
 * Shows one product as a cell of a staggered grid. The view model is computed once when the item
 * is constructed, and each bindData copies it into the inflated binding: the image through Glide
 * with the company-logo slot settings, then name and price. Item equality rests on that snapshot
 * alone.
 */
package biz.i20.campuzcore.place.info.grid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentProductListGridItemBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.wrapper.ProductSection
import com.bumptech.glide.Glide

class ProductGridItem(obj: DataObject<*, *>, parent: BaseComponent?) :ListItem( obj, parent){

    /**
     * Snapshot taken at construction, so later changes to the entity are not shown until a new
     * item is made.
     */
    private val vm = ListGridProductVm.fromProduct(ProductSection(entity))

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        // Relies on the holder carrying a binding of this layout type, which createItemView
        // inflates.
        val binding:ComponentProductListGridItemBinding = parentHolder.getTypedBinding()
        Glide.with(ctx).load(vm.imageUrl).loadStandardImage(ctx, AppImageSlot.COMPANY_LOGO).into(binding.image)
        binding.name.setTextOrGone(vm.name)
        // price may be null when no product is available.
        binding.price.setTextOrGone(vm.price)
    }


    override fun createItemView(context: Context, parent: ViewGroup?): View = LayoutInflater.from(context)
            .inflate(R.layout.component_product_list_grid_item, parent, false)

    /**
     * Two items with equal name, price and image url compare equal, even for different entities.
     */
    override fun equals(other: Any?): Boolean = other is ProductGridItem && other.vm == vm


    override fun applyLayoutParams(root: View, slp: StaggeredGridLayoutManager.LayoutParams) {
        // Keeps the cell to a single column instead of spanning the grid width.
        slp.setFullSpan(false)
        root.layoutParams = slp
    }

}
