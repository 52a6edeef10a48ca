/*
 * Builds the access-check screen from a data-bound layout, with a list of access transactions, a
 * line naming the chosen place or event, and a scan button. createView binds the layout to this
 * component and subscribes to the interactor's transaction and settings streams. It then starts a
 * user refresh, and progressVisible tracks that refresh. The scan button opens the QR scanner only
 * when a place or event is set; otherwise it shows a dialog that leads to the access settings.
 * Each subscription is registered through addDisposable.
 */
package biz.i20.campuzcore.ng.engine.component.access

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.databinding.ComponentAccessCheckBinding
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.MessageManagerWrapper
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.DataObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

class AccessCheckComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    /**
     * Set true when a refresh starts and false in doFinally, so it clears on success, on error and
     * on disposal.
     */
    val progressVisible = BooleanField()
    /**
     * The whole content is replaced on each transaction emission, not merged.
     */
    val adapter = ItemAdapter<AccessTransactionItem>()
    /**
     * True when the latest settings hold a place, an event or both.
     */
    var hasPlaceOrEvent = BooleanField()
        private set
    /**
     * Only ever set, never cleared: if later settings name neither a place nor an event, the
     * previous text stays.
     */
    var currentDescription = ObservableField<String>()
        private set

    private val accessInteractor = AccessInteractor.getInstance()

    /**
     * The refresh result is ignored; only its completion and errors matter here.
     */
    fun refreshUsers() {
        progressVisible.set(true)
        val disposable = accessInteractor.refreshUsers()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressVisible.set(false) }
            .subscribe({}, { err ->
                Timber.e(err)
                // Failures are logged and also shown to the user; the spinner still hides via
                // doFinally.
                MessageManagerWrapper.error(err)
            })
        addDisposable(disposable, "refreshUsers")
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentAccessCheckBinding>(
            ctx.inflater,
            LayoutIds.component_access_check, group, false
        )
        binding.component = this
        // The recycler shows the same ItemAdapter that the transaction subscription fills.
        binding.recyclerView.adapter = FastAdapter.with(adapter)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL))

        ColorHelper.applyTheme(binding.btnScan)

        // Keeps transactions whose type is null, blank or "access_check". For example, types
        // "access_check", null and "other" yield two rows.
        val disposable = accessInteractor.getAllTransactions()
            .map { transactions ->
                transactions
                    .filter { it.type.isNullOrBlank() || it.type == "access_check" }
                    .map(::AccessTransactionItem)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .retry { e ->
                Timber.e(e)
                // Returning true resubscribes after every error, so failures are only logged and
                // the list stream keeps running.
                true
            }
            .subscribe { list ->
                // show latest transactions first
                adapter.set(list.asReversed())
            }
        addDisposable(disposable)

        val settingsDisposable = accessInteractor.getSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings ->
                val place = settings.place
                val event = settings.event

                // Both place and event may be present at once.
                hasPlaceOrEvent.set(place != null || event != null)

                place?.name?.let {
                    currentDescription.set(ctx.getString(StringRes.component_access_check_place, it))
                }

                // Runs after the place branch, so when both have names the event text overwrites
                // the place text.
                event?.name?.let {
                    currentDescription.set(ctx.getString(StringRes.component_access_check_event, it))
                }
            }
        addDisposable(settingsDisposable)

        // Runs on every view creation, so each rebuild of the screen triggers a new refresh.
        refreshUsers()

        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val topBar = cache3.topBar
        // Without a top bar the settings shortcut is simply not added.
        if (topBar != null) {
            topBar.addActionIcon(DrawableRes.ic_filter_settings, {
                ActionFactory.openAccessSettings().execute()
            })
        }
    }

    fun onScanButtonClick() {
        val (place, event) = accessInteractor.getCurrentSettings()
        // A scan needs only one of the two; only when both are missing does the user get sent to
        // settings.
        if (place == null && event == null) {
            Dialogs.createMessageDialog(getCurrentActivity(), StringRes.component_access_check_choose_place_or_event)
                .setPositiveButton(StringRes.ok) { _, _ ->
                    ActionFactory.openAccessSettings().execute()
                }
                .show()

        } else {
            ActionFactory.openQrScanner().execute()
        }
    }

    companion object
}
