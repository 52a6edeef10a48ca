/*
 * Wraps a VideoSetListVm as a card in the horizontal video set list. createViewHolder sizes each
 * card from the screen width, and bind forwards to the holder's bindBaseItem with the payloads.
 */
package biz.i20.campuzcore.videoset.item

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.VideoSetItemBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.videoset.list.model.VideoSetListVm

class VideoSetItemAdapter(val videoSet: VideoSetListVm) :
    BindableItem<VideoSetListVm, VideoSetItemHolder>(videoSet) {


    override fun bind(holder: VideoSetItemHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun equals(other: Any?): Boolean {
        return true
    }

    override val layoutRes: Int = R.layout.view_video_set_item


    override fun createViewHolder(v: View): VideoSetItemHolder {
        val binding = DataBindingUtil.bind<VideoSetItemBinding>(v)!!

        val params = binding.root.layoutParams

        // Item width is the screen width divided by 2.2
        val display = (v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        // getSize fills the point with the display's width and height in pixels.
        val size = Point()
        display.getSize(size)
        // On a 1080 px wide screen this gives 1080 / 2.2 = 490.9, truncated to 490. About two
        // cards fit, and part of a third shows.
        params.width = (size.x / 2.2f).toInt()

        return VideoSetItemHolder(binding)
    }

}
