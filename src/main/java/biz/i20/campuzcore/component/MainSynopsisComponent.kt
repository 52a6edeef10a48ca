/*
 * Specializes the synopsis list for the main screen, using a locally created manager and placing
 * two header entries, an advertising item and a video set list, above the synopsis rows. The
 * footer list also carries status: the empty state and the progress-visibility flag both toggle
 * one MainEmptyDataItem. First-load progress shows the page progress item instead of the base
 * empty item.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.analytics.AppEvents
import biz.i20.campuzcore.adapters.banner.AdvertizingItem
import biz.i20.campuzcore.main.emptystate.MainEmptyDataItem
import biz.i20.campuzcore.ng.engine.manager.protobrain.SynopsisManager
import biz.i20.campuzcore.videoset.list.VideoSetListAdapter
import biz.i20.data.database.entity.DataObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

class MainSynopsisComponent(obj: DataObject<*, *>, parent: BaseComponent?) : SynopsisComponent(obj, parent) {

    private val headerItems = ItemAdapter<IItem<*>>()


    private val synopsisFooterLazy = lazy { AdvertizingItem(activity, this) }
    private val mainFooterLazy = lazy {
        VideoSetListAdapter(this)
    }

    private val mainItemLazy = lazy { MainEmptyDataItem() }

    private val mainFooter get() = mainFooterLazy.value
    private val synopsisFooter: AdvertizingItem
        get() = synopsisFooterLazy.value


    private val mainItem: MainEmptyDataItem
        get() = mainItemLazy.value


    /**
     * Sections are joined in this order, so header entries render above the synopses and footers
     * below them; unlike the base adapter, no click event hook is added here.
     */
    override fun createAdapter(): FastAdapter<IItem<*>> {
        return FastAdapter.with(listOf(headerItems, items_, footers_))
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // The base call builds the adapter through createAdapter, so headerItems is already part
        // of it when the two header entries are appended.
        val v = super.createView(ctx, group)
        headerItems.add(synopsisFooter)
        headerItems.add(mainFooter)
        return v
    }

    override fun onPause() {
        super.onPause()
        synopsisFooter.refreshBanners()
    }

    override fun onCreateClick() {
        // Without any synopses yet, request them again
        if (items_.adapterItemCount == 0) {
            // requestSynopses calls dispose on the manager, the same path as a pull-to-refresh,
            // while the else branch calls refresh, as the endless scroll does.
            super.requestSynopses()
        } else {
            super.onCreateClick()
        }
    }

    override fun trackScreen() {
        AppEvents.enterScreen("SCREEN_MAIN")
    }

    override fun provideProtobrainManager(): SynopsisManager = SynopsisManager.createLocal()


    override fun showEmpty(visible : Boolean) {
       showFooterItem(visible,mainItem)
    }

    override fun setProgressVisible(visible: Boolean) {
        // Uses the main item in the footer list instead of the progress flag
        val p = footers_.getAdapterPosition(mainItem)
        // Showing adds the item without checking for an existing copy; hiding removes it only when
        // getAdapterPosition finds it, and a result of -1 leaves the list unchanged.
        if (visible) {
            footers_.add(mainItem)
        } else {
            if (p > -1) {
                footers_.remove(p)
            }
        }
    }

    override fun showProgress(visible: Boolean) {
        // The base showProgress uses emptyItem; here the first-load PROGRESS phase shows the same
        // footer as paging.
        showFooterItem(visible, pageProgressItem)
    }

    override val screenName: String
        get() = "SCREEN_MAIN"

    companion object
}
