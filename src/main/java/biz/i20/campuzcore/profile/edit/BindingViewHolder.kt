/*
 * Holds a row's data binding so items can reach its views.
 */
package biz.i20.campuzcore.profile.edit

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder<Binding: ViewDataBinding>(val binding: Binding) : RecyclerView.ViewHolder(binding.root)
