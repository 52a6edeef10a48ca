/*
 * A list row that shows a loyalty card as a title over a QR image. Binding builds a LoyaltyListVm
 * from the entity's "name" and "uniqueCode" and wraps the row view in a LoyaltyQrViewHolder.
 * drawQrCode then writes the title and a freshly generated QR bitmap into it. drawQrCode sits in
 * the companion, so it needs only a vm and a holder, not this item.
 */
package biz.i20.campuzcore.loyalty.list

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject
import net.glxn.qrgen.android.QRCode

/**
 * A "loyalty" row of a list: the loyalty card's title over the QR code of its unique code.
 */
class LoyaltyQrListItem(obj: DataObject<*, *>, component: BaseComponent?) : ListItem(obj, component) {

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        val entity = getEntity()
        // A blank name stays blank here; only LoyaltyListVm.create swaps in the generic card
        // title.
        val vm = LoyaltyListVm(entity.id, entity.getString("name"), entity.getString("uniqueCode"))
        // A new holder is made on each bind, so both views are looked up again every time.
        drawQrCode(ctx, vm, LoyaltyQrViewHolder(parentHolder.itemView))
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.item_loyalty_qr, group, false)
    }

    companion object {
        private const val QR_SIZE_DP = 200f

        fun drawQrCode(ctx: Context, vm: LoyaltyListVm, holder: LoyaltyQrViewHolder) {
            holder.titleView.text = vm.title
            // 200 dp becomes pixels for the screen density, truncated by toInt; at density 2.0
            // this gives 400 px.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, QR_SIZE_DP, ctx.resources.displayMetrics).toInt()
            // The bitmap is size by size pixels and is encoded again on every bind.
            holder.qrImage.setImageBitmap(QRCode.from(vm.uniqueCode).withSize(size, size).bitmap())
        }
    }
}
