/*
 * Keeps its own mutable list of chosen places, seeded from the given selection, and shows it as
 * one comma-joined line. A tap opens an ItemPickerDialog whose rows carry each place's index as
 * their id. The click handler maps that index back to a place, updates the list, redraws the text
 * and hands a copy of the list to the callback.
 */
package biz.i20.campuzcore.framework.view.component.form.place

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.framework.view.component.form.FormItem
import biz.i20.campuzcore.framework.view.component.list.item.place.PlaceItem
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialog
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem

/**
 * A row with the chosen places; a tap offers all [places]. With [single] a pick replaces the
 * choice, otherwise it adds the place or, when already chosen, removes it. Each change reports the
 * whole choice.
 */
class PlaceSelectField(
    private val component: BaseComponent,
    selected: List<PlaceItem>,
    private val places: List<PlaceItem>,
    private val single: Boolean,
    private val onChanged: (List<PlaceItem>) -> Unit
) : FormItem() {

    /**
     * A copy, so picks never change the caller's list.
     */
    private val chosen = selected.toMutableList()

    override fun buildView(parent: ViewGroup): View {
        val text = TextView(parent.context)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.textSize = 16f
        show(text)
        text.setOnClickListener { pick(text) }
        return text
    }

    private fun show(text: TextView) {
        text.text = if (chosen.isEmpty()) text.context.getString(R.string.not_selected)
        else chosen.joinToString(", ") { it.title }
    }

    private fun pick(text: TextView) {
        ItemPickerDialog()
            .setTitle(text.context.getString(R.string.component_meeting_create_hint_place_for_meeting))
            .setItems(places.mapIndexed { index, place -> PopupMenuItem(id = index, text = place.title) })
            .setOnItemClick {
                // The row id is the place's index in places, set when the rows were mapped.
                val place = places[it.id]
                // Places match by entity id rather than by object, so a preselected PlaceItem and
                // the offered one for the same entity count as the same place.
                val existing = chosen.firstOrNull { c -> c.entity.id == place.entity.id }
                when {
                    // Single mode ignores whether the place was already chosen, so picking the
                    // chosen place again leaves it chosen.
                    single -> { chosen.clear(); chosen.add(place) }
                    existing != null -> chosen.remove(existing)
                    else -> chosen.add(place)
                }
                show(text)
                // A copy goes out, so later picks don't change a list the callback kept.
                onChanged(chosen.toList())
            }
            .show(component.activity.supportFragmentManager)
    }
}
