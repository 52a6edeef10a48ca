/*
 * Shows a place's primary and secondary address lines, an icon, and a map button that opens the
 * place's map action in the parent component. Both address strings are read once when the section
 * is constructed. The binding is lateinit, so createView must inflate it before onBind fills it.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.PartialPlaceAddressBinding
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.location.Location

class AddressSection(parentComponent: BaseObjectComponent) :
    BaseComponent(parentComponent){
    private val place = Location(dataStore)

    private val primaryAddress = place.primaryAddress

    private val secondaryAddress = place.secondaryAddress


    private lateinit var binding : PartialPlaceAddressBinding

    private fun openMap() {
        ActionFactory.mapAction(place.entity).showInComponent(parentComponent)
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.partial_place_address, group, false)
        binding.component = this
        root = binding.root
        return root
    }

    override fun hasContent() : Boolean {
        // True when at least one of the two strings has non-whitespace text. For example, a
        // primary of "" and a secondary of "12 Main St" still counts as content.
        return listOf(primaryAddress, secondaryAddress).any{it.isNotBlank()  }
    }

    override fun onBind(view: View) {
        super.onBind(view)

        binding.sectionAddressValuePrimary.setTextOrGone(primaryAddress)
        // The icon follows only the primary line, so a blank primary with a filled secondary hides
        // it.
        binding.sectionAddressIcon.setVisibleOrGone(primaryAddress.isNotBlank())
        binding.sectionAddressValueSecondary.setTextOrGone(secondaryAddress)
        binding.mapButton.setOnClickListener { openMap() }
    }
}
