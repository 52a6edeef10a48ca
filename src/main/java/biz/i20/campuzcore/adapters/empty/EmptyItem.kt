package biz.i20.campuzcore.adapters.empty

import biz.i20.campuzcore.databinding.EmptyItemBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

/**
 * Placeholder holder with no model (Unit). It hands the base a null binding.
 */
class EmptyItem protected constructor() : BindingViewHolder<Unit, EmptyItemBinding>(null) {
}
