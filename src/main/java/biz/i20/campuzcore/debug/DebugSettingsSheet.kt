/*
 * Bottom sheet for viewing and editing the debug options held by the settings manager singleton.
 * The options are found by reflection on SettingsManager's properties, and each recognised
 * preference type becomes a row: text input for ints, floats, strings and texts, a switch for
 * booleans, and a button opening a comma-list dialog for int lists. The rows fill a
 * FastAdapter-backed RecyclerView placed below a reset button inside a scroll view. Each row
 * writes edits directly to its option object through the setter lambda built here.
 */
package biz.i20.campuzcore.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.BooleanPreference
import app.prefs.BooleanPreferenceStub
import app.prefs.DebugOption
import app.prefs.FloatPreferenceDefault
import app.prefs.FloatPreferenceStub
import app.prefs.IntListPreference
import app.prefs.IntPreference
import app.prefs.IntPreferenceZeroDefault
import app.prefs.StringOption
import app.prefs.TextOption
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.settings.SettingsManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class DebugSettingsSheet : BottomSheetDialogFragment() {

    /**
     * Holds the rows shown by the RecyclerView; onCreateView replaces its contents with rows
     * freshly built from options.
     */
    val adapter by lazy { ItemAdapter<IItem<*>>() }

    // Every debug option declared on the settings manager, ordered by property name
    val options by lazy {
        // memberProperties includes private and inherited properties; sorting by name gives the
        // rows a fixed alphabetical order regardless of declaration order.
        val properties = SettingsManager::class
            .memberProperties
            .sortedBy { it.name }

        // Each property is made accessible so private ones can be read, then read from the
        // singleton; null values are dropped and the rest are cast to DebugOption.
        properties
            .mapNotNull { property ->
                (property as KProperty1<Any, Any?>)
                    .apply { isAccessible = true }
                    .get(SettingsManager.instance)
                    ?.let { it as DebugOption<*> }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Options whose type matches no branch of the when yield null and get no row, so they are
        // listed in options (and reset) but never shown.
        val items: List<BindingAdapterItem<*>> = options.mapNotNull { option ->
            val name = option.name

            // Numeric text rows trim before parsing, so " 5 " stores 5; a null boolean value is
            // shown as an unchecked switch.
            when (option) {
                is IntPreference -> createItem(
                    name = name,
                    isNumeric = true,
                    valueGetter = { option.value.toString() },
                    valueSetter = { option.value = it.trim().toInt() },
                )
                is IntPreferenceZeroDefault -> createItem(
                    name = name,
                    isNumeric = true,
                    valueGetter = { option.value.toString() },
                    valueSetter = { option.value = it.trim().toInt() },
                )
                is StringOption -> createItem(
                    name = name,
                    isNumeric = false,
                    valueGetter = { option.value },
                    valueSetter = { option.value = it },
                )
                is TextOption -> createItem(
                    name = name,
                    isNumeric = false,
                    valueGetter = { option.value },
                    valueSetter = { option.value = it },
                )
                is FloatPreferenceStub -> createItem(
                    name = name,
                    isNumeric = true,
                    valueGetter = { option.value.toString() },
                    valueSetter = { option.value = it.trim().toFloat() },
                )
                is FloatPreferenceDefault -> createItem(
                    name = name,
                    isNumeric = true,
                    valueGetter = { option.value.toString() },
                    valueSetter = { option.value = it.trim().toFloat() },
                )
                is BooleanPreference -> DebugSwitchItem(
                    name = name,
                    valueGetter = { option.value ?: false },
                    valueSetter = { option.value = it },
                )
                is BooleanPreferenceStub -> DebugSwitchItem(
                    name = name,
                    valueGetter = { option.value ?: false },
                    valueSetter = { option.value = it },
                )
                is IntListPreference -> DebugButtonItem(
                    name = name,
                ) {
                    // The list is edited as comma-separated values in an input dialog
                    val builder = MaterialDialog.Builder(context!!).title(name)
                    // The list is shown joined with commas and split on commas again. Spaces around
                    // entries and empty entries are ignored, e.g. "1, 2,3" becomes [1, 2, 3].
                    builder.input(
                        null,
                        option.value?.joinToString(",") { it.toString() },
                    ) { _, input ->
                        option.value = input.toString().split(",")
                            .map { it.trim() }
                            .filter { it.isNotEmpty() }
                            .map { it.toInt() }
                    }
                    builder.show()
                }
                else -> null
            }
        }

        adapter.set(items)

        // The view tree is built in code rather than inflated: a vertical LinearLayout holding the
        // reset button and then the list, wrapped in a NestedScrollView.
        val hostActivity = activity!!
        val scrollView = NestedScrollView(hostActivity)
        val verticalComposite = LinearLayout(hostActivity)
        verticalComposite.orientation = LinearLayout.VERTICAL
        val resetButton = Button(hostActivity)
        resetButton.text = "Reset all to defaults"
        resetButton.setOnClickListener {
            resetAll()
        }
        verticalComposite.addView(resetButton)
        val recyclerView = RecyclerView(hostActivity)
        recyclerView.adapter = FastAdapter.with(adapter)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // With nested scrolling off, the RecyclerView leaves scrolling to the outer
        // NestedScrollView, so the button and list scroll together as one.
        recyclerView.isNestedScrollingEnabled = false
        verticalComposite.addView(recyclerView)
        scrollView.addView(verticalComposite)
        return scrollView
    }

    /**
     * Shared builder for text rows; isNumeric picks the number input type in DebugTextInputItem.
     */
    fun createItem(
        name: String,
        isNumeric: Boolean,
        valueGetter: () -> String?,
        valueSetter: (String) -> Unit,
    ) = DebugTextInputItem(name, isNumeric, valueGetter, valueSetter)

    /**
     * Assigns null to every reflected option, including those with no row; how a null value is
     * stored or read back is decided by the option types.
     */
    fun resetAll() {
        options.forEach { it.value = null }
    }

}
