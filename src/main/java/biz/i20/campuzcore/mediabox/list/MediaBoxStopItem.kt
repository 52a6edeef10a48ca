/*
 * Handles a click on the stop button of a media box row in a sectioned list. onBind picks that
 * button from a MediaBoxViewHolder, and onClick takes the MediaBox model from the clicked item and
 * opens a confirmation dialog. A positive answer leads to stopStream, which shows a full-screen
 * progress bar and asks the client to stop the stream by id. On the main thread it either posts an
 * update event with a success alert, or logs the error and shows an error alert.
 */
package biz.i20.campuzcore.mediabox.list

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.subscription.addTo
import biz.i20.campuzcore.R
import biz.i20.campuzcore.network.ZalveroMediaClient as FireApiManager
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.stream.MediaBox
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode as EntityObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Response
import timber.log.Timber

class MediaBoxStopItem(
    private val parent: SectionedListComponent
): ClickEventHook<ClickItem>() {

    private fun showStopConfirmation(item: MediaBox) {
        Dialogs.createMessageDialog(parent.listComponent.activity, R.string.component_media_box_list_are_you_sure_want_to_stop_stream)
            .setPositiveButton(R.string.component_media_box_list_stop) { dialog, which ->
                onStopConfirmed(item, dialog, which)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onStopConfirmed(item: MediaBox, dialog: DialogInterface, which: Int) {
        stopStream(item)
    }

    private fun stopStream(item: MediaBox) {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        // map runs before observeOn, so the reply is parsed on whatever thread the client emits
        // on. A null body makes !! throw inside map, which sends the chain to onStopError instead
        // of onStreamStopped. doFinally hides the progress bar after either outcome, and
        // addTo(parent) ties the subscription to parent.
        FireApiManager.current().stopStream(item.id)
            .map { res -> mapStopResponse(res) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .subscribe({ res -> onStreamStopped(item, res) }, { error -> onStopError(error) })
            .addTo(parent)
    }

    private fun mapStopResponse(res: Response<com.google.gson.JsonObject>): EntityObject {
        return EntityObject(
            ZalveroNgWrapper.current().parseEntityOutside("MEDIA_BOX", res.body()!!)
        )
    }

    private fun hideProgress() {
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

    private fun onStreamStopped(item: MediaBox, res: EntityObject) {
        // The event carries only item.id and the MEDIA_BOX type. It goes to every component of the
        // list before the success alert is shown.
        val event = EventFactory.specialEntityUpdated(item.id, "MEDIA_BOX")
        parent.listComponent.postToAllComponents(event)
        AlertManager.success(R.string.component_media_box_list_stream_stopped)
    }

    private fun onStopError(error: Throwable) {
        Timber.e(error)
        AlertManager.error(R.string.component_media_box_list_stream_not_stopped)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // The as? cast gives null for any other holder type, so rows without a MediaBoxViewHolder
        // get no stop click hook.
        return (viewHolder as? MediaBoxViewHolder)?.binding?.stop
    }

    /**
     * Clicks are ignored when the item content is not a MediaBoxItem or its model is null.
     */
    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<ClickItem>, item: ClickItem) {
        (item.content as? MediaBoxItem)?.model?.let { showStopConfirmation(it) }
    }

}
