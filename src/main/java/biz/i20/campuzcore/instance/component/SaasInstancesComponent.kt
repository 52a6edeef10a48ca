/*
 * Shows the saved instances as a recycler list followed by one add-more row, using two item
 * adapters merged into a single FastAdapter in createView. Mode and selection live in observable
 * objects passed to every row item, so rows can follow changes without being rebuilt. The instance
 * rows come from a mutable copy of the stored server list taken at construction. Removing an
 * instance updates both the storage and that copy, then either logs out or rebuilds the rows. A
 * rebuild always returns to view mode with no selection and the add-more row shown.
 */
package biz.i20.campuzcore.instance.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentSaasInstancesBinding
import biz.i20.campuzcore.databinding.ItemAddMoreBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.profile.edit.BindingViewHolder
import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.campuzcore.profile.edit.ObservableObject
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.events.EventFactory
import biz.i20.data.database.entity.DataObject

// Lists the saved SaaS instances. In view mode a tap switches to the tapped
// instance; in edit mode a tap selects the row that removeSelectedInstance
// acts on.
class SaasInstancesComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent,
) : BaseObjectComponent(obj, parent) {

    enum class ViewMode { VIEW, EDIT }

    /**
     * Passed to every InstanceItem built in rebuildItems, together with selectedItemState.
     */
    val viewModeState = ObservableObject(ViewMode.VIEW)
    val selectedItemState = ObservableObject<InstanceItem?>()
    /**
     * Computed once from storage when the component is constructed.
     */
    val hasInstances = ObservableFlag(
        SaasServerInfoStorage.servers.isNotEmpty()
    )

    val instancesAdapter by lazy { ItemAdapter<InstanceItem>() }
    val addMoreAdapter by lazy { ItemAdapter<AddMoreItem>() }

    /**
     * Resolved on first access and cached after that.
     */
    val serverMissing by lazy { ZalveroServerInfoStorage.resolveInstanceInfo() == null }

    /**
     * Kept in step with selectedItemState by setSelectedItem, which is the only code that writes
     * either of them.
     */
    private var selectedItem: InstanceItem? = null
    /**
     * Snapshot of the stored servers taken at construction; removeSelectedInstance removes entries
     * from it and from storage separately.
     */
    private val instances = SaasServerInfoStorage.servers.toMutableList()

    private fun rebuildItems() {
        // Resets first, so every rebuild also clears any edit-mode selection and restores the
        // add-more row.
        resetToViewMode()
        val repositoryItems = instances.map { instance ->
            InstanceItem(instance, viewModeState, selectedItemState)
        }
        instancesAdapter.set(repositoryItems)
    }

    fun startEditMode() {
        viewModeState.set(ViewMode.EDIT)
        // The add-more row is hidden while editing; resetToViewMode puts it back.
        clearAddMoreItems()
    }

    fun resetToViewMode() {
        viewModeState.set(ViewMode.VIEW)
        setSelectedItem(null)
        showAddMoreButton()
    }

    fun setSelectedItem(item: InstanceItem?) {
        selectedItem = item
        selectedItemState.set(item)
    }

    private fun handleItemSelection(item: InstanceItem) {
        val newInstance = item.instance
        // In view mode, tapping a different instance (or any instance when none is current)
        // restarts the session with it, and tapping the current instance only bubbles the
        // menu-mode event. In edit mode, the first tap selects a row and tapping that same row
        // again clears the selection.
        when (viewModeState.get()) {
            ViewMode.VIEW -> {
                val currentInstance = SaasServerInfoStorage.currentServer
                if (currentInstance == null || currentInstance.instanceId != newInstance.instanceId) {
                    SessionController.obtainInstance().restartSession(newInstance)
                } else {
                    bubbleEvent(EventFactory.saasMenuMode())
                }
            }
            ViewMode.EDIT -> {
                val selected = selectedItem
                // With no else branch, tapping row B while row A is selected changes nothing; A
                // stays selected.
                when {
                    selected == null -> setSelectedItem(item)
                    selected.instance.instanceId == newInstance.instanceId -> setSelectedItem(null)
                }
            }
            // get() can return null; such taps are ignored.
            null -> Unit
        }
    }

    private fun onAddMoreClick() {
        // Opens the picker for type "instance_list" and then switches the parent to menu mode.
        launchPick(ActionFactory.typeAction("instance_list"))
        bubbleEvent(EventFactory.saasMenuMode())
    }

    fun showAddMoreButton() {
        // Clearing first keeps the adapter at exactly one add-more row, however often this is
        // called.
        addMoreAdapter.clear()
        addMoreAdapter.add(AddMoreItem(::onAddMoreClick))
    }

    fun clearAddMoreItems() {
        addMoreAdapter.clear()
    }

    fun removeSelectedInstance() {
        // Read before removal so the comparison below uses the server that was active before this
        // change.
        val currentInstance = SaasServerInfoStorage.currentServer

        selectedItem?.instance?.let { instance ->
            SaasServerInfoStorage.removeServerById(instance.instanceId)
        }

        val item = selectedItem?.instance
        if (item != null) {
            instances.remove(item)
        }

        // Logs out when the removed instance was the current one; otherwise rebuilds the list
        // without it. With no selection, this logs out only when there is also no current server,
        // because null equals null.
        if (currentInstance?.instanceId == selectedItem?.instance?.instanceId) {
            SessionController.obtainInstance().logout()
        } else {
            rebuildItems()
        }
    }

    fun navigateToMenu() {
        bubbleEvent(EventFactory.saasMenuMode())
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentSaasInstancesBinding>(
            ctx.inflater, LayoutIds.component_saas_instances, group, false
        )
        binding.component = this

        val recyclerView = binding.recyclerView
        // Adapter order puts all instance rows first and the add-more row last.
        val adapter = FastAdapter.with(listOf(instancesAdapter, addMoreAdapter))

        // Instance row taps are routed through handleItemSelection, which checks
        // the current mode.
        adapter.addEventHook(object : ClickEventHook<InstanceItem>() {
            override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<InstanceItem>, item: InstanceItem) {
                handleItemSelection(item)
            }

            // Returning null for add-more holders keeps this hook off that row, and every other
            // holder uses its whole itemView as the click target.
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                val bindingHolder = viewHolder as? BindingViewHolder<*>
                val addMoreBinding = bindingHolder?.binding as? ItemAddMoreBinding
                return if (addMoreBinding != null) null else viewHolder.itemView
            }
        })
        // The add-more row runs its own onClick, which opens the instance picker.
        adapter.addEventHook(object : ClickEventHook<AddMoreItem>() {
            override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<AddMoreItem>, item: AddMoreItem) = item.onClick()

            // Only holders bound to ItemAddMoreBinding get a click target, which is their root
            // view.
            override fun onBind(viewHolder: RecyclerView.ViewHolder): View? =
                ((viewHolder as? BindingViewHolder<*>)?.binding as? ItemAddMoreBinding)?.root
        })

        recyclerView.adapter = adapter

        // Fills the rows only after the merged adapter is attached to the recycler view.
        rebuildItems()
        return binding.root
    }

    companion object {
    }
}
