/*
 * Holds a row's TextView and its icon edge length, which is 32 dp converted to pixels.
 */
package biz.i20.campuzcore.socialinks.item

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.view.dpToPx

class SocialLinkViewHolder(
    val textView: TextView,
) : RecyclerView.ViewHolder(textView) {

    val iconSize = 32.dpToPx()

}
