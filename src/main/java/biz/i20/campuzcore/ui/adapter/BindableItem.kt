package biz.i20.campuzcore.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import e.l.a.z.c_2

abstract class BindableItem<Model, VH : RecyclerView.ViewHolder> (model:Model) : c_2<Model, VH>(model) {
    override fun c(): Int = z()

    override fun equals(other: Any?): Boolean {
        // Two items are equal only when their B() results are equal. Their type parameters and
        // subclasses are not compared.
        return other is BindableItem<*, *> && this.B() == (other.B())
    }

    override fun toString(): String {
        return "${this.B()}"
    }

    /**
     * Change payload relative to [other]; none by default
     */
    open fun createBundle(other:BindableItem<*,*>) :Bundle?{
        return null
    }
}
