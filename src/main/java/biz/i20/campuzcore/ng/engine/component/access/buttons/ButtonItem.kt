/*
 * Shows one ButtonVm as a themed MaterialButton row in a list. The row identifier is derived from
 * the model id, and two items are equal exactly when their models are equal.
 */
package biz.i20.campuzcore.ng.engine.component.access.buttons

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.util.ColorHelper
import com.google.android.material.button.MaterialButton

class ButtonItem(model: ButtonVm) : BindableItem<ButtonVm, ButtonViewHolder>(model) {
    override val layoutRes: Int = R.layout.item_button
    /**
     * Equal ids always give equal identifiers, and distinct strings whose hashCodes collide share
     * an identifier too.
     */
    override var identifier: Long = model.id.hashCode().toLong()

    override fun bindView(holder: ButtonViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        holder.button.text = model.text
    }

    override fun getViewHolder(v: View): ButtonViewHolder {
        // Theming runs once, when the holder is created, not on every bind.
        ColorHelper.applyTheme(v.findViewById<MaterialButton>(R.id.btn))

        val btn = v.findViewById<MaterialButton>(R.id.btn)
        return ButtonViewHolder(v, btn)
    }

    override fun equals(other: Any?): Boolean {
        // Equality ignores identifier and compares only the model.
        return (other as? ButtonItem)?.model == model
    }
}
