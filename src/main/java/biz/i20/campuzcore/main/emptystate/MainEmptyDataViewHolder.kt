/*
 * Holds the empty-state binding with Unit as its model type and adds no behaviour of its own.
 */
package biz.i20.campuzcore.main.emptystate

import biz.i20.campuzcore.databinding.MainEmptyDataInfoBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

class MainEmptyDataViewHolder(
    binding: MainEmptyDataInfoBinding
) : BindingViewHolder<Unit, MainEmptyDataInfoBinding>(binding)
