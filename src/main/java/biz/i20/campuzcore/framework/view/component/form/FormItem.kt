package biz.i20.campuzcore.framework.view.component.form

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * One row of a form (the meeting form): it builds its view into the form's block.
 */
abstract class FormItem {
    abstract fun buildView(parent: ViewGroup): View
}

/**
 * The view a form field shows, kept by the field so that later values reach it.
 */
open class FormHolder(val view: View)

/**
 * A form row that keeps its holder: createHolder builds and binds it, and later values go to it.
 */
abstract class FormField<H : FormHolder> : FormItem() {

    protected var holder: H? = null
        private set

    fun createHolder(ctx: Context, parent: ViewGroup?): H =
        onCreateHolder(ctx, parent).also {
            holder = it
            onBind(it)
        }

    protected abstract fun onCreateHolder(ctx: Context, parent: ViewGroup?): H

    protected open fun onBind(holder: H) {}

    override fun buildView(parent: ViewGroup): View = createHolder(parent.context, parent).view
}
