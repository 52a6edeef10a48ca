/*
 * Turns a Purchase into ready-to-show values for a ticket list row. The companion's create calls
 * statusText and statusColorOf, which branch on the same status. It then adds the title, a
 * formatted ticket number, the purchase date and a price from ViewHelper. Every lookup needs a
 * Context, so the data class itself holds only finished values and compares by them.
 */
package biz.i20.campuzcore.feature.view.component.list.item.ticket

import android.content.Context
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.wrapper.Purchase
import org.threeten.bp.format.DateTimeFormatter

data class ListTicketVm(
    val status: String?,
    val statusColor: Int,
    val title: String,
    val ticketNum: String,
    val dateTime: String?,
    val cost: String
) {

    companion object {

        /**
         * Shared by every create call. It gives an unpadded day, the full month name and 24-hour
         * time, so 9:05 on 3 March becomes "3 March 09:05". The month name follows the default
         * locale.
         */
        val dateFormatter = DateTimeFormatter.ofPattern("d MMMM HH:mm")

        fun statusText(ctx: Context, ticket: Purchase): String? {
            return when (ticket.status) {
                // A missing status gets no label, but statusColorOf still returns blue for it, so
                // such a row has a color without text.
                null -> null
                Purchase.PurchaseStatus.BOUGHT -> {
                    ctx.getString(StringRes.ticket_status_bought)
                }
                Purchase.PurchaseStatus.NOT_PURCHASED -> {
                    ctx.getString(StringRes.ticket_status_not_purchased)
                }
                Purchase.PurchaseStatus.REFUNDED -> {
                    ctx.getString(StringRes.ticket_status_refunded)
                }
            }
        }

        fun statusColorOf(ctx: Context, ticket: Purchase): Int {
            return when (ticket.status) {
                null -> ContextCompat.getColor(ctx, ColorRes.saas_blue)
                Purchase.PurchaseStatus.BOUGHT -> {
                    ContextCompat.getColor(ctx, ColorRes.saas_green)
                }
                Purchase.PurchaseStatus.NOT_PURCHASED -> {
                    ContextCompat.getColor(ctx, ColorRes.md_yellow_700)
                }
                Purchase.PurchaseStatus.REFUNDED -> {
                    ContextCompat.getColor(ctx, ColorRes.saas_red)
                }
            }
        }

        fun create(ctx: Context, ticket: Purchase): ListTicketVm {
            return ListTicketVm(
                statusText(ctx, ticket),
                statusColorOf(ctx, ticket),
                ticket.title,
                ctx.getString(StringRes.ticket_num, ticket.serviceTicketNumber),
                ticket.purchaseDate?.let { dateFormatter.format(it) },
                ViewHelper.formatTicketPrice(ticket)
            )
        }

    }
}
