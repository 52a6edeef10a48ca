/*
 * Handles taps on a media box row's start button. A tap opens the start-stream dialog, and the
 * prepared request is sent to the media client. On success the code broadcasts an entity-updated
 * event to all components of the list and shows a success alert. On failure it logs the error and
 * shows an error alert. A full-screen progress bar covers the screen while the request runs.
 */
package biz.i20.campuzcore.mediabox.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.subscription.addTo
import biz.i20.campuzcore.R
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.network.ZalveroMediaClient as FireApiManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.stream.CreateStreamRequest
import biz.i20.campuzcore.stream.MediaBox
import biz.i20.campuzcore.stream.StartStreamDialog
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode as EntityObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class MediaBoxListItem(private val parent: SectionedListComponent) : ClickEventHook<ClickItem>() {
    // Clicks are handled on the "start" button of a media box row
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // Returning null for any other holder type leaves those rows without this click hook.
        return (viewHolder as? MediaBoxViewHolder)?.binding?.start
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<ClickItem>,
        item: ClickItem
    ) {
        // Clicks whose list item is not a MediaBoxItem are ignored.
        val model = ((item.listItem as? MediaBoxItem)?.model )
        model?.let {showStreamDialog(it)}
    }


    private fun showStreamDialog(item: MediaBox) {
        StartStreamDialog.show(parent.listComponent.activity, onRequestPrepared = { startStream(item, it) })
    }

    private fun startStream(item: MediaBox, request: CreateStreamRequest) {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        FireApiManager.current()
            .startStream(item.id, request)
            .map {
                // The body is parsed as a MEDIA_BOX entity. A null body throws inside map, and the
                // exception reaches onStreamError.
                val entity = ZalveroNgWrapper.current().parseEntityOutside("MEDIA_BOX", it.body()!!)
                EntityObject(entity)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
            .subscribe({ onStreamStarted(item) }, { onStreamError(it) })
            .addTo(parent)
    }

    private fun onStreamStarted(item: MediaBox) {
        // The event carries the box id and the type MEDIA_BOX, and it is posted to every component
        // of the parent list.
        val event =  EventFactory.specialEntityUpdated(item.id, "MEDIA_BOX")
        parent.listComponent.postToAllComponents(event)
        AlertManager.success(R.string.component_media_box_list_stream_started)
    }

    private fun onStreamError(it: Throwable) {
        Timber.e(it)
        AlertManager.error(R.string.component_media_box_list_stream_not_started)
    }
}
