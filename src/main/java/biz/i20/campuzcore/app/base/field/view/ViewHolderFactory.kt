package biz.i20.campuzcore.app.base.field.view

import android.content.Context
import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.list.profile.field.MutableProfileField

object ViewHolderFactory {

    /**
     * Inflates a field layout and finds its label (id `label`).
     */
    fun createHolder(ctx: Context, inflate: () -> View): FieldHolder<View> {
        val root = inflate()
        return FieldHolder(root, root, root.findViewById(R.id.label))
    }

    /**
     * The label shown for a field: its label, else its name.
     */
    fun labelOf(model: MutableProfileField): String = model.label ?: model.name
}
