/*
 * Displays a company as a grid cell. A CompanyGridVm holding the name and logo attachment is built
 * from the entity, and bindData shows the logo image when one exists or the name text when it does
 * not. The item supplies its own CompanyGridViewHolder and a staggered layout that does not span
 * the full width. It compares equal to another CompanyGridItem by that view model.
 */
package biz.i20.campuzcore.listitems.companygrid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.loadImageDrawable
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.ImageWrapper
import com.bumptech.glide.Glide

class CompanyGridItem(obj: DataObject<*, *>, component: BaseComponent?) :
    ListItem(obj, component) {

    private val vm = CompanyGridVm.fromCompany(ImageWrapper(entity))

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, selected)

        // This cast holds only because createViewHolder returns a CompanyGridViewHolder; any other
        // holder type makes it throw.
        val holder = parentHolder as CompanyGridViewHolder

        holder.name.text = vm.name

        val logo = vm.logo

        // Exactly one of the two views is visible: a null logo shows the name and hides the logo
        // view.
        holder.name.setVisibleOrGone(logo == null)
        holder.logo.setVisibleOrGone(logo != null)

        Glide.with(ctx)
            .loadImageDrawable(logo)
            .loadStandardImage(ctx, AppImageSlot.COMPANY_LOGO)
            .into(holder.logo)
    }


    override fun createViewHolder(v: View): BaseViewHolder = CompanyGridViewHolder(v)

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            LayoutIds.component_company_list_grid_item, parent, false
        )
    }

    override fun applyLayoutParams(root: View, slp: StaggeredGridLayoutManager.LayoutParams) {
        slp.setFullSpan(false)
        root.layoutParams = slp
    }

    override fun equals(other: Any?): Boolean {
        // Items for different entities compare equal when their name and logo match.
        return (other as? CompanyGridItem)?.vm == vm
    }

}
