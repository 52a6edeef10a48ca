package biz.i20.campuzcore.ui.source

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.app.base.field.registry.ProfileFieldRegistry
import biz.i20.campuzcore.app.base.field.view.BaseModelView
import biz.i20.campuzcore.fields.render.ProfileFieldRenderer
import biz.i20.campuzcore.list.profile.field.ImmutableProfileField
import biz.i20.campuzcore.list.profile.field.ProfileField

/**
 * Renderers of the profile information card: each stored field with a value shows as its label
 * over its value.
 */
class ProfileInfoSource(private val activity: Activity) : ProfileFieldRegistry<ProfileField> {

    override fun find(field: ProfileField): ProfileFieldRenderer<out ProfileField>? =
        (field as? ImmutableProfileField)
            ?.takeIf { it.value?.toString()?.isNotBlank() == true }
            ?.let { ValueRenderer(it) }

    private class ValueRenderer(field: ImmutableProfileField) : BaseModelView<ImmutableProfileField>(field) {
        private lateinit var label: TextView
        private lateinit var value: TextView

        override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
            label = TextView(ctx)
            value = TextView(ctx)
            return LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                addView(label)
                addView(value)
            }
        }

        override fun bindModel(model: ImmutableProfileField) {
            label.text = model.label ?: model.name
            value.text = model.value?.toString()
        }
    }
}
