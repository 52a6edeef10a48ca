/*
 * A single outer list item that hosts a nested list of video sets. On construction it subscribes
 * to its own VideoSetListPager. Each loaded result is unwrapped to its DossierItems, mapped to
 * VideoSetListVm, wrapped as VideoSetItemAdapter and appended to one shared ItemAdapter. Stream
 * errors are logged through Timber. Binding hands that ItemAdapter to VideoSetListHolder, which
 * attaches its FastAdapter to the inner recycler and handles clicks.
 */
package biz.i20.campuzcore.videoset.list

import timber.log.Timber
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.data.api.model.dossier.DossierItem
import biz.i20.campuzcore.databinding.VideoSetListBinding
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.result.ListResult
import biz.i20.campuzcore.videoset.item.VideoSetItemAdapter
import biz.i20.campuzcore.videoset.list.model.VideoSetListVm
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

class VideoSetListAdapter(private val component: BaseComponent) :
    BindableItem<Unit, VideoSetListHolder>(Unit) {

    /**
     * FastAdapter.with attaches this ItemAdapter to a FastAdapter, which the holder later reads
     * back through fastAdapter to set clicks and the recycler adapter.
     */
    private val adapters = ItemAdapter<BindableItem<*, *>>().also { FastAdapter.with(it) }

    /**
     * The pager belongs to this item, so its loaded pages feed only this item's nested list.
     */
    private val pager = VideoSetListPager(component)

    init {
        // Each emitted page runs through the steps below in order: unwrap, extract, convert, then
        // append.
        pager.dataLoaded
            .map(this::unwrapResponse)
            .map(this::extractItems)
            .map(this::toVideoSets)
            .subscribe(this::submitVideoSets, Timber::e)
    }

    private fun unwrapResponse(
        result: ListResult<ListResponse<DossierItem>>
    ): ListResponse<DossierItem> {
        return result.data
    }

    private fun extractItems(response: ListResponse<DossierItem>): List<DossierItem> {
        return response.items
    }

    private fun toVideoSets(items: List<DossierItem>): List<VideoSetListVm> {
        return items.map {
            // A missing title becomes an empty string. The image URL is parsed as-is into a Uri.
            VideoSetListVm(it.id, Uri.parse(it.data.imageUrl), it.title.orEmpty())
        }
    }

    private fun submitVideoSets(videoSets: List<VideoSetListVm>) {
        val items = videoSets.map(::VideoSetItemAdapter)

        // add appends, so each loaded page extends the nested list and does not replace it.
        adapters.add(items)
    }

    override fun bind(holder: VideoSetListHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.bindAdapter(adapters)
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances of this class compare equal, whatever their contents.
        return other is VideoSetListAdapter
    }

    override val layoutRes = R.layout.view_video_set_list

    override fun createViewHolder(v: View): VideoSetListHolder {
        val binding = DataBindingUtil.bind<VideoSetListBinding>(v)!!

        // The component is passed on so item clicks can dispatch actions against its activity.
        return VideoSetListHolder(component, binding)
    }
}
