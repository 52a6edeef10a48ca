/*
 * Builds the record-creation form and the dialogs used from it. The static factory inflates the
 * layout and finds the module container, the loyalty list and the button bar, then passes them to
 * the holder. `bindModules` appends the reason, service, date-time and phone module views to that
 * container in a fixed order, and connects the loyalty list to the presenter's item lists. The
 * service-center methods open a picker only when there is something to choose, and the notice
 * methods report record events through string resources.
 */
package biz.i20.campuzcore.ng.engine.component.record

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialog
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem
import biz.i20.campuzcore.input.phone.PhoneInputField
import biz.i20.campuzcore.input.layout.InputLayoutViewModel
import biz.i20.campuzcore.textinput.NoOpInputBinder
import biz.i20.campuzcore.ui.option.GeneralOptionAdapter
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.campuzcore.ng.engine.component.module.datetime.picker.DateTimePickerField as DateTimePickerModule
import biz.i20.campuzcore.loyalty.select.LoyaltyPresenterHolder
import biz.i20.campuzcore.buttons.ConfirmButtonsComponent
import biz.i20.campuzcore.location.Location
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The holder keeps only the views it needs later; `create` looks them up by id, so these must
 * match ids in the inflated layout.
 */
class RecordCreateComponent(
    root: View,
    private val moduleTable: LinearLayout,
    private val loyaltyList: RecyclerView,
    val workshopBtns: ConfirmButtonsComponent
) :
    ViewHolder(root) {


    fun getConfirmButtons(): ConfirmButtonsComponent = workshopBtns

    /**
     * Each of these three notice methods logs a fixed string resource through `logNotice` and
     * touches no other state.
     */
    fun onRecordCreated() {
        logNotice(R.string.record_is_created)
    }

    fun onStatusChanged() {
        logNotice(R.string.record_status_is_changed)
    }

    fun onRecordUpdated() {
        logNotice(R.string.record_is_updated)
    }

    /**
     * Views are appended to `moduleTable` in call order, so the form reads top to bottom as
     * reason, service, date-time, then phone.
     */
    fun bindModules(
        activity: AppCompatActivity,
        reasonModule: InputLayoutViewModel,
        serviceSelectorOption: GeneralOptionAdapter,
        dateTimePickerModule: DateTimePickerModule,
        phoneModule: PhoneInputField,
        loyaltyModule: LoyaltyPresenterHolder
    ) {
        // The presenter is fetched first because its item lists and event hooks feed the loyalty
        // adapter at the end of this method.
        val loyaltyPresenter = loyaltyModule.getPresenter(activity)
        run {
            val inputField = reasonModule.getOrCreateView(activity, moduleTable)
            // The default binding runs first; then the layout's error area is turned off, so this
            // field reserves no space for an error message.
            inputField.applyStyle(object : NoOpInputBinder() {
                override fun bind(layout: TextInputLayout, input: TextInputEditText) {
                    super.bind(layout, input)
                    layout.isErrorEnabled = false
                }
            })
            inputField.setHint(inputField.getString(R.string.create_record_module_reason))
            moduleTable.addView(inputField.root)
        }
        run {
            val service = serviceSelectorOption.getOrCreateHolder(activity, moduleTable)
            service.setTitle(service.getString(R.string.create_record_module_service))
            service.setFallbackText(service.getString(R.string.not_selected))
            moduleTable.addView(service.root)
        }
        run {
            val dateTime = dateTimePickerModule.getOrCreateHolder(activity, moduleTable)
            moduleTable.addView(dateTime.root)
        }
        run {
            val phone = phoneModule.getOrCreateHolder(activity, moduleTable)
            phone.setHint(phone.getString(R.string.create_record_module_contact_phone))
            moduleTable.addView(phone.root)
        }
        // Sub-adapters are concatenated in list order: loading rows come first, then loyalty
        // items, then the add button.
        val adapter = FastAdapter.with<GenericItem>(
            listOf(loyaltyPresenter.loadingItems, loyaltyPresenter.loyaltyItems, loyaltyPresenter.addButtonItems)
        )
        adapter.addEventHooks(loyaltyPresenter.createAdapterItems())
        loyaltyList.adapter = adapter
    }

    fun showServiceCenterPicker(
        activity: AppCompatActivity,
        places: List<Location>,
        onServiceCenterChosen: (Location) -> Unit
    ) {
        val title = getString(R.string.service_center)
        // Each item's id is its position in `places`, so the click handler gets the chosen
        // `Location` back by index. For example, clicking the third entry gives id 2 and
        // `places[2]`.
        ItemPickerDialog()
            .setTitle(title)
            .setItems(places.mapIndexed { index, location ->
                PopupMenuItem(id = index, text = location.name)
            })
            .setOnItemClick {
                onServiceCenterChosen.invoke(places[it.id])
            }
            .build()
            .show(activity.supportFragmentManager, null)
    }

    fun showServiceCenters(
        activity: AppCompatActivity,
        places: List<Location>,
        onServiceCenterChosen: (Location) -> Unit
    ) {
        // An empty list logs a warning instead of opening a picker that has no entries.
        if (places.isEmpty()) {
            logWarning(R.string.there_are_no_avaialble_services)
        } else {
            showServiceCenterPicker(activity, places, onServiceCenterChosen)
        }
    }

    companion object {
        fun create(ctx: Context, group: ViewGroup?): RecordCreateComponent {
            // Inflating with `attachToRoot` false leaves the view detached, so `group` can be null
            // and the caller must add the root view itself.
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.component_record_create, group, false)
            val moduleTable = view.findViewById<LinearLayout>(R.id.table)
            val list = view.findViewById<RecyclerView>(R.id.list)
            val buttons: ConfirmButtonsComponent = ConfirmButtonsComponent
                .create(view.findViewById(R.id.buttons))
            return RecordCreateComponent(view, moduleTable, list, buttons)
        }
    }
}
