/*
 * Presents the selected loyalties as list rows through three FastAdapter adapters: loyalty rows,
 * an optional add button and a loading row. On construction it shows the loading row and
 * subscribes, on the main thread and tracked through the delegated Trackable, to the interactor's
 * load. Success clears the loading row and builds the rows; an error clears the button and the
 * loading row. Add clicks open a picker of unselected loyalties, and delete events reach
 * onItemDelete through the hooks from createAdapterItems. After each pick or delete, the change
 * goes to the interactor, and refreshItems rebuilds the rows and re-decides the add button.
 */
package biz.i20.campuzcore.loyalty.select

import com.mikepenz.fastadapter.listeners.EventHook
import androidx.fragment.app.FragmentActivity
import app.subscription.Trackable
import biz.i20.campuzcore.ng.engine.component.filter.list.diff.callback.DiffCallback
import biz.i20.campuzcore.adapters.loading.LoadingItem
import biz.i20.campuzcore.ng.engine.component.parts.vinshassi.add.AddButtonDelegate
import biz.i20.campuzcore.ng.engine.component.parts.vinshassi.add.AddButtonItem
import biz.i20.campuzcore.ui.vin.items.LoyaltyVm
import biz.i20.campuzcore.ui.vin.items.VinShassiItem as SelectLoyaltyItem
import biz.i20.campuzcore.ui.vin.items.SocialDeleteHandler
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialog
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem
import biz.i20.data.database.`object`.wrapper.AuthorInfo
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class LoyaltyPresenter(
    private val activity: FragmentActivity,
    private val interactor: LoyaltyInteractor,
    private val rxTrackable: Trackable
) : Trackable by rxTrackable {

    /**
     * Each section has its own adapter, so each can be diffed or cleared on its own.
     */
    val loyaltyItems = ItemAdapter<SelectLoyaltyItem>()

    val addButtonItems = ItemAdapter<AddButtonItem>()

    val loadingItems = ItemAdapter<LoadingItem>()

    private val unselectedLoyalties
        get() = interactor.unselectedLoyalties

    /**
     * Passed into every row's LoyaltyVm and checked by setLoaded before it shows the add button.
     */
    private var loaded = false

    /** While false, loyalties can be neither added nor removed. */
    private var editable = true

    /**
     * Only the add button is recomputed here. Rows keep their state, and deletion is blocked by
     * the guard in onItemDelete.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
        updateAddButtonItems()
    }

    init {
        // The loading row is set before the subscription, so it is visible while the fetch is
        // pending.
        showLoading()
        interactor.getAvailableLoyalties()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { onError() }
            .doOnSuccess(this::setLoaded)
            .subscribe({}, Timber::e)
            .let(::track)
        // observeOn posts delivery to the main thread, so setLoaded runs after this assignment and
        // sees loaded as true.
        loaded = true
    }

    private fun addLoyalty(loyalty: AuthorInfo) {
        interactor.addLoyalty(loyalty)
        refreshItems()
    }

    private fun onItemDelete(item: SelectLoyaltyItem) {
        // Delete events are ignored while editing is off.
        if (!editable) return
        interactor.removeLoyaltyByCode(item.model.id)
        refreshItems()
    }

    private fun onLoyaltySelected(loyalty: AuthorInfo) {
        addLoyalty(loyalty)
    }

    fun createAdapterItems(): List<EventHook<*>> = listOf(
        SocialDeleteHandler(this::onItemDelete),
        AddButtonDelegate(this::onAddClick)
    )

    private fun updateAddButtonItems() {
        // For example, if three loyalties are available and all three are selected, the button is
        // removed.
        val addButtonItems = if (unselectedLoyalties.isEmpty() || !editable) listOf() else listOf(AddButtonItem())
        FastAdapterDiffUtil.set(this.addButtonItems, addButtonItems)
    }

    fun onAddClick() {
        showLoyaltyPicker()
    }

    fun onError() {
        addButtonItems.clear()
        loadingItems.clear()
    }

    fun updateLoaded(isLoaded:Boolean) {
        loaded = isLoaded
        refreshItems()
    }

    fun setLoaded(loyalties:List<AuthorInfo>) {
        // This button depends only on whether the loaded list is empty. refreshItems below
        // recomputes it from the unselected loyalties and editable, and that result is what
        // remains.
        FastAdapterDiffUtil.set(addButtonItems, listOfNotNull(if (loyalties.isEmpty() || !loaded) null else AddButtonItem()))
        loadingItems.clear()
        refreshItems()
    }

    fun showLoading() {
        FastAdapterDiffUtil.set(loadingItems, listOf(LoadingItem()))
        addButtonItems.clear()
    }

    private fun showLoyaltyPicker() {
        ItemPickerDialog()
            .setItems(unselectedLoyalties.map { loyalty ->
                PopupMenuItem(title = loyalty.uniqueCode) {
                    onLoyaltySelected(loyalty)
                }
            })
            .show(activity.supportFragmentManager)
    }

    private fun refreshItems() {
        // Rows are rebuilt from the interactor's current selection and diffed against the
        // adapter's rows.
        FastAdapterDiffUtil.set(this.loyaltyItems, interactor.selectedLoyalties.map {
            // Every row carries the presenter's current loaded flag.
            LoyaltyVm(it.uniqueCode, it.name, loaded)
        }.map {
            SelectLoyaltyItem(it)
        }, DiffCallback(), false)
        updateAddButtonItems()
    }

}
