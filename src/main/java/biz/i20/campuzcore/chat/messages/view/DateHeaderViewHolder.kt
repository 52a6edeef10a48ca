/*
 * Binds chat-kit date headers into a data-bound layout. The label becomes a "today" or "yesterday"
 * string when those match, and a formatted date otherwise.
 */
package biz.i20.campuzcore.chat.messages.view

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.ChannelDateHeaderLayoutBinding
import biz.i20.campuzcore.util.extensions.isToday
import biz.i20.campuzcore.util.extensions.isYesterday
import biz.i20.campuzcore.util.extensions.toLocalDate3
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter
import java.util.Date

class DateHeaderViewHolder(itemView: View) : MessageHolders.DefaultDateHeaderViewHolder(itemView) {

    /**
     * The layout must be a data-binding layout; otherwise bind returns null and the !! throws when
     * the holder is created.
     */
    private val binding = DataBindingUtil.bind<ChannelDateHeaderLayoutBinding>(itemView)!!

    override fun onBind(date: Date) {
        // The inherited bind runs first, and its label is then replaced through binding.dateText.
        super.onBind(date)

        val context = itemView.context
        // For older dates, a header formatter set on the holder wins. Otherwise the date is
        // formatted with the inherited dateFormat.
        val text: String = when {
            date.toLocalDate3().isToday() -> context.getString(StringRes.today)
            date.toLocalDate3().isYesterday() -> context.getString(StringRes.yesterday)
            else -> dateHeadersFormatter?.format(date) ?: DateFormatter.format(date, dateFormat)
        }
        binding.dateText.text = text
    }
}
