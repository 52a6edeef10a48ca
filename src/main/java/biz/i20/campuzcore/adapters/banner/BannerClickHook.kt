package biz.i20.campuzcore.adapters.banner

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.analytics.AppEvents
import biz.i20.campuzcore.banner2.BannerDialogFragment

class BannerClickHook(private val activity: AppCompatActivity) :
    e.l.a.a0.a<BannerAdItem>() {
    /**
     * Only banner holders supply a view, which is their binding root. Every other holder type gets
     * null.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder): View? {
        val holder: BannerViewHolder? = if (viewHolder is BannerViewHolder) {
            viewHolder
        } else {
            null
        }
        return holder?.binding?.root
    }

    override fun c(
        v: View,
        position: Int,
        fastAdapter: e.l.a.b_2<BannerAdItem>,
        item: BannerAdItem
    ) {
        // The click is logged under the banner key before the dialog opens with that same banner.
        val banner = item.model
        AppEvents.logBannerClick(banner.getKey())
        BannerDialogFragment.newInstance(banner).u3(activity.v(), null)
    }
}
