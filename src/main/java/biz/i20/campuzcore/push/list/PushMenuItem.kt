/*
 * Hooks the actions button of a push row and opens a popup menu anchored to it. Menu choices map
 * to duplicate, edit or delete. Edit and duplicate both fetch the detailed push through
 * PushActions, but each shows a different action in the list component. Delete calls the API
 * directly. On success it sends an entity-deleted event through the list component, so handlers of
 * that event can update the list. Each subscription is attached to the flow.
 */
package biz.i20.campuzcore.push.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.subscription.addTo
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.push.PushPopupMenu
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.data.database.wrapper.PushMessage
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class PushMenuItem(val flow: SectionedListComponent): ClickEventHook<ClickItem>() {

    private val api = ZalveroApiManager.current()
    private val pushActions = PushActions(flow)

    /**
     * Binding to the actions view means only that button fires onClick, not the rest of the row.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        val holder = viewHolder as? PushViewHolder
        return holder?.getBinding()?.actions
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<ClickItem>,
        item: ClickItem
    ) {
        val listItem = item.model as PushListItem
        // findViewById also matches the view it is called on. So when v is the actions button
        // itself, v becomes the anchor.
        val anchor = v.findViewById<View>(ViewIds.actions)
        showMenu(listItem, anchor)
    }

    private fun showMenu(item: PushListItem, view: View) {
        val push = PushMessage(item.entity)
        val activity = flow.activity
        PushPopupMenu(
            push,
            { id ->
                handleMenuAction(push, id)
            },
            activity,
            view
        ).show()
    }

    private fun handleMenuAction(
        push: PushMessage,
        id: Int
    ) {
        // Ids other than these three fall through, and nothing happens.
        when (id) {
            ViewIds.duplicate -> {
                duplicatePush(push)
            }
            ViewIds.edit -> {
                pushActions.editPush(push)
            }
            ViewIds.delete -> {
                deletePush(push)
            }
        }
    }

    private fun deletePush(push: PushMessage) {
        ZalveroViewUtil.showContentProgressBar()
        // A success emission calls onPushDeleted. doFinally hides the progress bar on success,
        // error or disposal.
        val disposable = api.getPushApi().deletePush(push.id)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
            .subscribe({
                onPushDeleted(push)
            }, ::onPushDeleteError)
        disposable.addTo(flow)
    }

    private fun duplicatePush(push: PushMessage) {
        pushActions.fetchPush(push) {
            // Duplicate shows the detailed push with the default component action, whereas edit
            // uses pushEditAction.
            val action = ActionFactory.componentActionDefault(it)
            action.showInComponent(flow.listComponent)
        }
    }

    private fun onPushDeleteError(e: Throwable) {
        Timber.d(e)
        // The user sees a fixed string resource, not the throwable. The throwable is only logged.
        AlertSink.ErrorReporter.reportRes(StringRes.unable_to_delete_push)
    }

    private fun onPushDeleted(
        push: PushMessage
    ) {
        // The event carries the push id and the type "push". Removing the row is up to whoever
        // handles the event.
        flow.listComponent.bubbleEvent(EventFactory.specialEntityDeleted(
            push.id,
            type = "push"
        ))
    }
}
