/*
 * Date header holder that still lets the library bind the date, then hides the text view so the
 * header row shows no date.
 */
package biz.i20.campuzcore.chat.feed.view

import android.view.View
import com.stfalcon.chatkit.messages.MessageHolders
import java.util.Date

class DateHeaderViewHolder(itemView: View) : MessageHolders.DefaultDateHeaderViewHolder(itemView) {

    override fun onBind(date: Date) {
        super.onBind(date)
        // The header text is never shown.
        text.visibility = View.GONE
    }
}
