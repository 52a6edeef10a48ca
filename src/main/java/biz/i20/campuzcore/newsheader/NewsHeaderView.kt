/*
 * A view holder for the news header layout: the companion inflates the layout and finds the image
 * and status views, and bind applies a NewsHeaderVm to them. The image and status are each shown
 * or hidden on their own. The root is then hidden when both end up GONE.
 */
package biz.i20.campuzcore.newsheader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.campuzcore.view.AlertViewHolder
import com.bumptech.glide.Glide
import app.ui.base.ViewHolderFactory

class NewsHeaderView(root:View, private val imageView:ImageView, private val status:TextView) : AlertViewHolder(root) {
    companion object : ViewHolderFactory<NewsHeaderView>() {
        override fun inflateView(ctx: Context, parent: ViewGroup?): View = LayoutInflater.from(ctx).inflate(
            R.layout.partial_news_header, parent, false)

        override fun bindView(v: View): NewsHeaderView = NewsHeaderView(
            v,
            v.findViewById(R.id.image),
            v.findViewById(R.id.status))
    }

    /**
     * A null status also clears the text, so the label keeps no old status while it is hidden.
     */
    private fun bindStatus(vm:NewsHeaderVm.NewsHeaderStatusVm?) {
        if(vm == null) {
            status.visibility = View.GONE
            status.text = null
        } else {
            status.visibility = View.VISIBLE
            status.text = vm.newsStatus
            status.backgroundTintList = vm.newsStatusBgTint
        }
    }

    fun bindImage(vm:NewsHeaderVm.NewsHeaderImageVm?) {
        when {
            // A null image model only hides the view and leaves the previous drawable set.
            vm == null -> {
                imageView.visibility = View.GONE
            }

            // The image is hidden only when there is no stored image and the URL is blank. For
            // example, a URL of only spaces with no stored image hides it.
            vm.image == null && vm.imageUrl.isBlank() -> {
                imageView.visibility = View.GONE
                imageView.setImageDrawable(null)
            }

            else -> {
                imageView.visibility = View.VISIBLE
                val storedImage = vm.image
                // The URL is the main request, and the stored image is loaded through
                // loadDbImageDrawable as the thumbnail that Glide shows until the main result
                // arrives. storedImage can be null here when only the URL is set.
                Glide
                    .with(context)
                    .load(vm.imageUrl)
                    .thumbnail(Glide
                        .with(context).loadDbImageDrawable(storedImage))
                    .into(imageView)
            }
        }
    }

    /**
     * The image and status binds must run first, because the root visibility check below reads the
     * visibility they have just set.
     */
    fun bind(vm: NewsHeaderVm?) {
        bindImage(vm?.image)
        bindStatus(vm?.status)
        // The whole header is hidden when neither the image nor the status is shown
        view?.run {
            listOf(imageView, status)
                .any { it.visibility == View.VISIBLE }
                .let {
                    visibility = if (it) View.VISIBLE else View.GONE
                }
        }
    }
}
