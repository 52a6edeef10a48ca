package biz.i20.campuzcore.feature.choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import biz.i20.data.ng.model.server.SettingsRole

/**
 * The list of relation types to choose one from; the initial one starts checked and a tap hands
 * the chosen type to the listener.
 */
class RelTypeListBuilder(
    private val selectedListener: (SettingsRole) -> Unit,
    private val relTypes: List<SettingsRole>,
    private val initialSelection: SettingsRole?,
    private val labelMapper: (SettingsRole) -> String?,
) {

    fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val group = RadioGroup(inflater.context)
        relTypes.forEach { relType ->
            group.addView(RadioButton(inflater.context).apply {
                id = View.generateViewId()
                text = labelMapper(relType) ?: relType.name
                isChecked = relType == initialSelection
                setOnClickListener { selectedListener(relType) }
            })
        }
        return group
    }
}
