package biz.i20.campuzcore.synopsis.holder

import biz.i20.campuzcore.databinding.FooterBinding2
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import kotlin.Unit

/**
 * The model type is Unit, so this holder binds no model data.
 */
class FooterHolder(binding: FooterBinding2) : BindingViewHolder<Unit, FooterBinding2>(binding)
