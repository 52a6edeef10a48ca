package biz.i20.campuzcore.ng.engine.component.access

import app.access.EntityRepository
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ItemAccessTransactionBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.util.extensions.toLocalDateTime
import biz.i20.data.database.education.UserProfile
import org.threeten.bp.format.DateTimeFormatter

class AccessTransactionItem(val transaction: AccessTransaction): BindingAdapterItem<ItemAccessTransactionBinding>() {
    companion object {
        /**
         * Read once from resources when the companion first loads, then shared by every item.
         */
        val dateFormatter = DateTimeFormatter.ofPattern(appContext().getString(R.string.item_access_transaction_date_format))
    }

    override val layoutId = R.layout.item_access_transaction
    /**
     * Formatted on first use and then cached for the life of the item.
     */
    val date: String by lazy {
        val date = transaction.timestamp.toLocalDateTime()
        dateFormatter.format(date)
    }

    override fun bindItem(binding: ItemAccessTransactionBinding, list: List<Any>?) {
        super.bindItem(binding, list)
        val user = EntityRepository.findEntity("user", transaction.contentId)?.let { UserProfile(it) }
        // Shows the url when no user is found or the user's name is blank.
        binding.name.text = user?.fullName?.takeIf { it.isNotBlank() } ?: transaction.url
        binding.place.let {view -> view.setTextOrGone(transaction.place?.name) }
        binding.event.let { view -> view.setTextOrGone(transaction.event?.name) }
        binding.datetime.let { view -> view.setTextOrGone(date) }
    }
}
