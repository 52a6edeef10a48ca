/*
 * Small accessors that take a data binding's context, or a LayoutInflater, from its root view;
 * inflaterFrom builds an inflater from any Context.
 */
package biz.i20.campuzcore.paging

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding

fun ViewDataBinding.contextOf() = run {
    root.context
}

/** The same, for callers that pass the binding. */
@JvmName("contextOfBinding")
fun contextOf(binding: ViewDataBinding): Context = binding.contextOf()

val ViewDataBinding.context: Context
    get() = root.context

fun Context.inflaterFrom() = run {
    LayoutInflater.from(this)
}

fun ViewDataBinding.inflaterOf() = run {
    LayoutInflater.from(root.context)
}
