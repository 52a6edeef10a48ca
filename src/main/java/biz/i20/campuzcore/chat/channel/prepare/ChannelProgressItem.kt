/*
 * A progress view holder whose companion factory creates the progress view through ViewHelper and
 * binds the holder by finding the pg view.
 */
package biz.i20.campuzcore.chat.channel.prepare

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.AlertViewHolder
import com.google.android.material.progressindicator.CircularProgressIndicator

class ChannelProgressItem(
    root: View,
    private val pg: ProgressBar
) : AlertViewHolder(root) {

    companion object : ViewHolderFactory<ChannelProgressItem>() {

        override fun inflateView(ctx: Context, group: ViewGroup?): View {
            return ViewHelper.createProgressBarView(ctx, group)
        }

        override fun bindView(v: View): ChannelProgressItem {
            // The indicator is looked up by the pg id inside the view that inflateView returned.
            return ChannelProgressItem(v, v.findViewById<CircularProgressIndicator>(ViewIds.pg))
        }
    }
}
