/*
 * Wraps the map filter layout's four check boxes and forwards each box's checked state to a
 * replaceable callback property. The companion inflates the layout and looks up the boxes by id.
 * The constructor registers Android check-change listeners once. They read the callback properties
 * each time a box changes, so a presenter can reassign the callbacks later without registering
 * again. The callbacks default to no-ops, so changes made before they are assigned are dropped.
 */
package app.ui.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory
import app.core.map.R

/**
 *  A view for choosing map filters.
 */
class FilterView(
    root: View,
    allEventsCB: CompoundButton,
    todayCB: CompoundButton,
    comingCB: CompoundButton,
    favoriteCB: CompoundButton

): BaseScreen(root) {

    private val allEventsCheckBox: CompoundButton = allEventsCB
    private val todayCheckBox: CompoundButton = todayCB
    private val comingCheckBox: CompoundButton = comingCB
    private val favoriteCheckBox: CompoundButton = favoriteCB

    var allEventsListener: (checked: Boolean) -> Unit = {}
    var todayListener: (checked: Boolean) -> Unit = {}
    var comingListener: (checked: Boolean) -> Unit = {}
    var favoriteListener: (checked: Boolean) -> Unit = {}

    init {
        allEventsCB.setOnCheckedChangeListener { _, isChecked -> allEventsListener(isChecked) }
        todayCB.setOnCheckedChangeListener { _, isChecked -> todayListener(isChecked) }
        comingCB.setOnCheckedChangeListener { _, isChecked -> comingListener(isChecked) }
        favoriteCB.setOnCheckedChangeListener { _, isChecked -> favoriteListener(isChecked) }

        val checkboxes = listOf(allEventsCheckBox, todayCheckBox, comingCheckBox, favoriteCheckBox)
        checkboxes.onEach {
            // A null button drawable removes each box's default check mark graphic.
            it.setButtonDrawable(null)
        }
    }

    companion object Factory: ViewHolderFactory<FilterView>() {

        override fun inflateView(ctx: Context, parent: ViewGroup?): View {
            // Passing false means the parent only supplies layout parameters, and the returned
            // view is not added to it.
            return LayoutInflater.from(ctx).inflate(R.layout.view_map_filter, parent, false)
        }

        override fun bindView(v: View): FilterView {
            val allEventsCB = v.findViewById<CheckBox>(R.id.all_events)
            val todayCB = v.findViewById<CheckBox>(R.id.today)
            val comingCB = v.findViewById<CheckBox>(R.id.coming)
            val favoriteCB = v.findViewById<CheckBox>(R.id.favorite)
            return FilterView(v, allEventsCB, todayCB, comingCB, favoriteCB)
        }
    }
}
