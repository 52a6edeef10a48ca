package biz.i20.campuzcore.chat.feed.view

import android.view.View
import com.stfalcon.chatkit.messages.MessageHolders as a
import java.util.Date

class DateHeaderViewHolder(itemView: View) : a.g_2(itemView) {

    /**
     * The header's text view is hidden after the base binding on every bind.
     */
    override fun S(date: Date) {
        super.S(date)
        // The header text is never shown.
        r_2.setVisibility(View.GONE)
    }
}
