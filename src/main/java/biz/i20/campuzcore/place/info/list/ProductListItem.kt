/*
 * Shows one product as a list row with a favorite checkbox. The row data is fixed at construction;
 * createItemView inflates the row and decides once whether the checkbox is shown, createViewHolder
 * wraps it in a ProductListHolder, and bindData sets the checked state, image, title and price.
 * bindData depends on that holder type.
 */
package biz.i20.campuzcore.place.info.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.favorites.BookmarkStatusEnum
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.wrapper.ProductSection
import com.bumptech.glide.Glide

class ProductListItem(obj: DataObject<*, *>, parent: BaseComponent?) :
    ListItem(obj, parent) {

    /**
     * Snapshot made once, including the bookmark flag read at construction.
     */
    private val vm = ListProductVm.fromProduct(ProductSection(entity))
    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        savedState: Bundle?,
        highlighted: Boolean
    ) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        // Uses the snapshot flag, so a rebind shows the state from when the item was built.
        setCheckedState(
            parentHolder,
            vm.favorite
        )
        // Throws ClassCastException if the holder did not come from createViewHolder.
        val holder = parentHolder as ProductListHolder
        Glide.with(ctx).load(vm.imageUrl)
            .loadStandardImage(ctx, AppImageSlot.COMPANY_LOGO).into(holder.imageView)
        holder.titleView.setTextOrGone(vm.name)
        holder.priceView.setTextOrGone(vm.price)
    }

    override fun createViewHolder(v: View): BaseViewHolder = ProductListHolder(v)

    override fun createItemView(context: Context, group: ViewGroup?): View {
        val v = LayoutInflater.from(context)
                .inflate(R.layout.item_product_component, group, false)
        // Visibility is set at inflation from the "product" bookmark status, not rechecked in
        // bindData.
        v.findViewById<CheckBox>(R.id.favorite_btn).setVisibleOrGone(
            BookmarkStatusEnum.statusFor(
                this,
                "product"
            )
        )
        return v
    }

    /**
     * Compares view models, so the bookmark flag also takes part in equality.
     */
    override fun equals(other: Any?): Boolean = other is ProductListItem && other.vm == vm

}
