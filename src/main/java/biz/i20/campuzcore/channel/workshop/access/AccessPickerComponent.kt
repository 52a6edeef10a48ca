/*
 * Keeps an editable list of role access entries for a channel, shows it in a list, and publishes
 * every change as a command on this component's own modify stream. Adding or tapping an entry
 * opens the access picker. A picked entry replaces all entries with the same operation, and a
 * cancelled entry removes them. After either, the whole list is written into the model by a
 * command and the list view is rebuilt by diff. bind attaches the views; before it, refreshView
 * still fills the item adapter but leaves the add button alone.
 */
package biz.i20.campuzcore.channel.workshop.access

import app.subscription.addTo
import app.view.setVisibleOrGone
import app.permission.Permission
import biz.i20.campuzcore.databinding.ChannelWorkshopAccessBinding
import biz.i20.campuzcore.channel.modify.ChannelModifyBus
import biz.i20.campuzcore.channel.modify.ChannelModifyCommand
import biz.i20.campuzcore.channel.modify.ChannelModifyStream
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.accesspicker.PickAccessView as PickAccessComponent
import biz.i20.campuzcore.accesspicker.RolePickerAccessModel
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class AccessPickerComponent(val parent: ChannelWorkshopHolder, initialAccesses: List<RolePickerAccessModel>)
    : BaseComponent(parent.componentObject, parent), ChannelModifyStream {

    /**
     * Each component owns its bus; modifyStream exposes only the stream side, so outside code can
     * publish only through dispatchCommand.
     */
    private val commandSource = ChannelModifyBus()

    override val modifyStream: Observable<ChannelModifyCommand>
        get() = commandSource.modifyStream

    private val availableTypes: List<Permission>

    /**
     * Working copy of the initial list. Each pick or cancel removes every entry with the same
     * operation, so after a pick that operation appears exactly once.
     */
    private val accesses: MutableList<RolePickerAccessModel>

    private val accessItems = ItemAdapter<AccessItem>()

    private var binding: ChannelWorkshopAccessBinding? = null

    init {
        // The operator list is read once here and never refreshed for the life of the component.
        availableTypes = PickAccessComponent.getOperators()
        accesses = initialAccesses.toMutableList()
    }

    fun bind(v: ChannelWorkshopAccessBinding) {
        binding = v
        v.btnAdd.setOnClickListener { pickNewAccess() }
        val adapter: FastAdapter<AccessItem> = FastAdapter.with(accessItems)
        // Tapping a row reopens the picker prefilled with that entry; returning true marks the
        // click as handled.
        adapter.onClickListener = { v, adapter, item, position ->
            pickAccessToEdit(item.model.access)
            true
        }
        adapter.addEventHook(AccessCancelHook(::onAccessModelCancel))
        v.rvAccesses.adapter = adapter
        // With no item animator, diff updates from refreshView apply without change animations.
        v.rvAccesses.itemAnimator = null

        refreshView()
    }

    /**
     * Joins the full operator list with the operations already in use, keeping first occurrences.
     * Example: operators [A, B] and entries holding C give [A, B, C]; entries holding A give [A,
     * B]. The result is empty only if both are empty.
     */
    private fun computeCurrentlyAvailableTypes(): List<Permission> {
        val usedTypes = accesses.map {
            Permission.fromMachineName(it.operation)
        }

        return (availableTypes + usedTypes).distinct()
    }

    /**
     * A null model means a new entry. Results come back on the main thread because they change the
     * list and views; errors are only logged, and the subscription is tied to the parent through
     * addTo.
     */
    private fun pickNewAccess() {
        val sd = PickAccessComponent
                .pickAccess(invoker = parent, model = null, availableOperators = computeCurrentlyAvailableTypes())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccessPick) {
                    Timber.e(it)
                }

        sd.addTo(parent)
    }

    private fun pickAccessToEdit(r: RolePickerAccessModel) {
        val sd = PickAccessComponent
                .pickAccess(invoker = parent, model = r, availableOperators = computeCurrentlyAvailableTypes())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccessPick) {
                    Timber.e(it)
                }

        sd.addTo(parent)
    }

    fun dispatchCommand(command: ChannelModifyCommand) {
        commandSource.publish(command)
    }


    private fun pushAccessesToModel() {
        dispatchCommand(object  : ChannelModifyCommand{
            override fun apply(model: ChannelModel) {
                model.accesses = accesses
            }
        })
    }

    private fun onAccessModelCancel(r: RolePickerAccessModel) {
        // Matching is by operation, not by identity, so every entry sharing the cancelled
        // operation goes.
        accesses.removeAll {
            it.operation == r.operation
        }
        pushAccessesToModel()
        refreshView()
    }

    private fun onAccessPick(r: RolePickerAccessModel) {
        accesses.removeAll {
            it.operation == r.operation
        }

        // Remove-then-append moves an edited entry to the end: editing B in [A, B, C] gives [A, C,
        // B].
        accesses.add(r)
        pushAccessesToModel()
        refreshView()
    }

    private fun refreshView() {
        val activity = parent.activity
        val items = accesses.map {
            AccessEntry.factory.create(activity, it)
        }.map {
            AccessItem(it)
        }

        // The diff compares the new items with the adapter's current ones and applies only the
        // changes.
        FastAdapterDiffUtil.set(accessItems, items)

        // Safe calls because refreshView also runs from onAccessPick and onAccessModelCancel; the
        // add button hides when no operator is offered.
        binding?.btnAdd?.setVisibleOrGone(computeCurrentlyAvailableTypes().isNotEmpty())
    }



}
