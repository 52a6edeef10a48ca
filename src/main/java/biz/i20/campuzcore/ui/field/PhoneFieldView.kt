/*
 * Shows a phone profile field as a country code picker tied to a phone edit text. createView
 * builds the views and must run before bindModel, which fills the label and number.
 */
package biz.i20.campuzcore.ui.field

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.list.profile.field.MutableProfileField
import biz.i20.campuzcore.app.base.field.view.FieldHolder
import biz.i20.campuzcore.app.base.field.view.ViewHolderFactory
import com.hbb20.CountryCodePicker

class PhoneFieldView(model: MutableProfileField): BaseFieldView(model) {

    /**
     * Set in createView; since it is lateinit, bindModel throws if it runs first.
     */
    protected lateinit var vh : FieldHolder<View>

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        vh = ViewHolderFactory.createHolder(ctx) {
            inflater.inflate(LayoutIds.editable_field_phone, group, false)
        }
        val ccp = vh.containerView.findViewById<CountryCodePicker>(ViewIds.ccp)
        val edt = vh.containerView.findViewById<EditText>(ViewIds.phone)
        // Links the edit text to the picker, so that setting fullNumber later can update both the
        // country and the typed number.
        ccp.registerCarrierNumberEditText(edt)
        return vh.rootView
    }

    override fun bindModel(model: MutableProfileField) {
        vh.labelView.text = ViewHolderFactory.labelOf(model)
        // A null or non-String value is shown as an empty number.
        val value = model.value as? String ?: ""
        val ccp = vh.containerView.findViewById<CountryCodePicker>(ViewIds.ccp)
        ccp.fullNumber = value
    }

}
