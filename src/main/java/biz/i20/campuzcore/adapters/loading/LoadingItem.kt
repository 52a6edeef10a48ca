package biz.i20.campuzcore.adapters.loading

import biz.i20.campuzcore.databinding.LoadingItemBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

/**
 * Placeholder holder with no model (Unit). It hands the base a null binding.
 */
class LoadingItem protected constructor() : BindingViewHolder<Unit, LoadingItemBinding>(null) {
}
