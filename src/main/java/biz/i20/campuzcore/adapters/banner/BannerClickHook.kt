/*
 * Handles taps on banner items. onBind attaches the listener to the root view of BannerViewHolder
 * rows only. onClick logs the banner's key and shows a dialog for that banner on the activity's
 * fragment manager.
 */
package biz.i20.campuzcore.adapters.banner

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.analytics.AppEvents
import biz.i20.campuzcore.banner.BannerDialogFragment
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class BannerClickHook(private val activity: AppCompatActivity) :
    ClickEventHook<BannerAdItem>() {
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        val holder: BannerViewHolder? = if (viewHolder is BannerViewHolder) {
            viewHolder
        } else {
            null
        }
        // Returning null for any other holder type attaches no listener to it.
        return holder?.binding?.root
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<BannerAdItem>,
        item: BannerAdItem
    ) {
        // A tap on an item with no banner model does nothing.
        val banner = item.model ?: return
        AppEvents.logBannerClick(banner.getKey())
        BannerDialogFragment.newInstance(banner).show(activity.supportFragmentManager, null)
    }
}
