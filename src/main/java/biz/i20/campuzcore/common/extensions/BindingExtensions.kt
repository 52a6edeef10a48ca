package biz.i20.campuzcore.common.extensions

import android.content.Context
import androidx.databinding.ViewDataBinding

/**
 * The context of the bound views.
 */
fun ViewDataBinding.ctx(): Context = root.context
