package biz.i20.campuzcore.synopsis.holder

import biz.i20.campuzcore.databinding.EmptyBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import kotlin.Unit

class EmptyHolder(binding: EmptyBinding) : BindingViewHolder<Unit, EmptyBinding>(binding)
