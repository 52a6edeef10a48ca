package biz.i20.campuzcore.ng.engine.component.access.buttons

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.util.ColorHelper
import com.google.android.material.button.MaterialButton

class ButtonItem(model: ButtonVm) : BindableItem<ButtonVm, ButtonViewHolder>(model) {
    private val layoutRes: Int = R.layout.item_button
    /**
     * The identifier is the id string's hashCode widened to Long, so it stays within Int range.
     */
    private var identifier: Long = model.id.hashCode().toLong()

    override fun g(): Long = identifier

    override fun o(identifier: Long) {
        this.identifier = identifier
    }

    override fun z(): Int = layoutRes

    override fun s(holder: ButtonViewHolder, payloads: List<Any>) {
        super.s(holder, payloads)

        holder.button.text = B().text
    }

    override fun A(v: View): ButtonViewHolder {
        ColorHelper.applyTheme(v.findViewById<MaterialButton>(R.id.btn))

        val btn = v.findViewById<MaterialButton>(R.id.btn)
        return ButtonViewHolder(v, btn)
    }

    override fun equals(other: Any?): Boolean {
        // Equality ignores identifier and compares only what B() returns.
        return (other as? ButtonItem)?.B() == B()
    }
}
