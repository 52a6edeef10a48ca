package biz.i20.campuzcore.ui.paging

import android.content.Context
import androidx.databinding.ViewDataBinding

/**
 * The context of a binding's root view.
 */
fun contextOf(binding: ViewDataBinding): Context = binding.root.context

val ViewDataBinding.contextOf: Context
    get() = root.context

val ViewDataBinding.context: Context
    get() = root.context
