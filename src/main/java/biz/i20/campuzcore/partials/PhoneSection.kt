/*
 * Shows a place's phone numbers as tappable rows of number and comment, separated by a divider. A
 * tap dials that number through the parent component's activity. Numbers are read from the data
 * store once at construction, and both hasContent and buildItems use that list.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentPlaceEntitySectionInformationPhoneBinding
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.list.ListContainer
import biz.i20.campuzcore.util.ZalveroUtils2 as ZalveroUtils
import biz.i20.data.database.`object`.wrapper.PhoneNumber
class PhoneSection(parent : BaseObjectComponent
) : ListContainer(
    parent
) {

    private val phones = PhoneNumber.fromEntity(
        dataStore
    )

    override fun hasContent(): Boolean = phones.isNotEmpty()

    private fun createPhoneView(number: PhoneNumber,inflater: LayoutInflater, parent: ViewGroup) : View {
        val binding = DataBindingUtil.inflate<ComponentPlaceEntitySectionInformationPhoneBinding>(
            inflater, R.layout.component_place_entity_section_information_phone, parent, false
        )

        binding.phone.text = number.phone
        binding.comment.text = number.comment

        binding.root.setOnClickListener {
            dialPhone(number)
        }

        return binding.root
    }

    override fun onBind(view: View) {
        super.onBind(view)
        // Applied after super.onBind, on every bind, so the divider separates the rows that
        // buildItems produced.
        list.setDividerDrawable(
            ContextCompat.getDrawable(
                view.context,
                R.drawable.text_underline_dark_divider_margin_8dp
            )
        )
    }

    private fun dialPhone(number : PhoneNumber) {
        // Dials the number's phone text exactly as stored, not its comment.
        ZalveroUtils.dialPhone(parentComponent.activity, number.phone)
    }

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {
        val inflater = ctx.inflaterFrom()


        // Inflates one row per number, in the order PhoneNumber.fromEntity returned them.
        return phones.map {
            createPhoneView(it, inflater, parent)
        }
    }


}
