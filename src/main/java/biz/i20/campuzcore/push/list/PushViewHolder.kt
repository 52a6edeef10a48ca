/*
 * Row holder that exposes its data binding as the push-item binding type.
 */
package biz.i20.campuzcore.push.list

import android.view.View
import biz.i20.campuzcore.databinding.ComponentPushListItemBinding
import biz.i20.campuzcore.ui.holder.BaseViewHolder

class PushViewHolder(root: View) : BaseViewHolder(root) {
    fun getBinding(): ComponentPushListItemBinding? {
        // This is a nullable cast. A null binding gives null, and a binding of another type
        // throws.
        return viewDataBinding as ComponentPushListItemBinding?
    }
}
