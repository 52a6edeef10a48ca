/*
 * Hands out divider sections that space a screen's components. create goes through the shared
 * builder and so always uses its fixed drawable, while createDivider takes any drawable. Each call
 * returns a new DividerSection tied to the given parent, and its view is a plain View painted with
 * that drawable.
 */
package biz.i20.campuzcore.framework.features.component.partials.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent

/**
 * Builds the divider sections that space the parts of a screen.
 */
object SectionFactory {

    /**
     * Shared by every create call, so all default dividers use the same drawable.
     */
    val builder = Builder(R.drawable.divider_8dp)

    class Builder(@DrawableRes private val dividerRes: Int) {
        fun build(parent: BaseObjectComponent): BaseComponent = createDivider(parent, dividerRes)
    }

    fun create(parent: BaseObjectComponent): BaseComponent = builder.build(parent)

    fun createDivider(parent: BaseObjectComponent, @DrawableRes dividerRes: Int): BaseComponent =
            DividerSection(parent, dividerRes)

    private class DividerSection(parent: BaseObjectComponent, @DrawableRes private val dividerRes: Int) :
            BaseComponent(parent) {
        override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View =
                View(ctx).apply {
                    val divider = ContextCompat.getDrawable(ctx, dividerRes)
                    background = divider
                    // The height comes from the drawable's intrinsic height. A missing drawable,
                    // or one with no positive height (a ColorDrawable reports -1), falls back to 1
                    // pixel so that the line still shows.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            divider?.intrinsicHeight?.takeIf { it > 0 } ?: 1)
                }
    }
}
