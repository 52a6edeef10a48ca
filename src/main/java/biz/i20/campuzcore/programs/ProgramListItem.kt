/*
 * Shows one program in a list through the item_program layout. The view model is built once when
 * the item is created, and each bind copies its values into the bound views and loads the badge by
 * the entity's generated id.
 */
package biz.i20.campuzcore.programs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ItemProgramBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.wrapper.program.Program

class ProgramListItem(obj: DataObject<*,*>, parent: BaseComponent?): ListItem(obj,parent){
    /**
     * Computed once at construction, so later changes to the entity do not show on a rebind.
     */
    val vm = ListProgramVm.create(Program(entity),parent)
    override fun createItemView(context: Context, parent: ViewGroup?): View {

        return DataBindingUtil.inflate<ItemProgramBinding>(context.inflater, R.layout.item_program, parent, false).root
    }

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)
        val binding = parentHolder.typedBinding<ItemProgramBinding>()
        binding.vm=this

        ProgramBadges.loadBadge(entity.generatedId,binding.badge)
        binding.arrow.setVisibleOrGone(vm.needToShowArrow)
        binding.place.setTextOrGone(vm.placeName)
        binding.date.setTextOrGone(vm.dates)
        binding.name.setText(vm.name)

        // Tints only the start compound drawable of the date view with the program color; if the
        // layout sets none there, nothing is tinted.
        binding.date.compoundDrawables.getOrNull(0)?.let {
            DrawableCompat.setTint(it, vm.programColor)
        }

    }

}
