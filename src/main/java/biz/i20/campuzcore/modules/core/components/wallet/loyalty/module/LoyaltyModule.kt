package biz.i20.campuzcore.modules.core.components.wallet.loyalty.module

import biz.i20.campuzcore.R
import biz.i20.campuzcore.loyalty.LoyaltyEditor
import biz.i20.campuzcore.ng.engine.component.parts.vinshassi.add.AddButtonDelegate
import biz.i20.campuzcore.ng.engine.component.parts.vinshassi.add.AddButtonItem
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.profile.edit.EditableTextItem
import biz.i20.campuzcore.ui.vin.items.LoyaltyVm
import biz.i20.campuzcore.ui.vin.items.SocialDeleteHandler
import biz.i20.campuzcore.ui.vin.items.VinShassiItem
import biz.i20.data.database.education.UserProfile
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.EventHook
import io.reactivex.Single

/**
 * The loyalty cards section of the profile form: the user's cards, edited through [LoyaltyEditor],
 * checked by its validator and saved by it, which answers the ids the profile's loyalty module
 * is sent with.
 */
class LoyaltyModule(user: UserProfile) {

    private val editor = LoyaltyEditor(user)

    @get:JvmName("dataValue")
    private val data by lazy { Data().also { it.rebuild() } }

    fun getData(): Data = data

    /** Deletes, edits and creates the cards on the server; answers the ids the user keeps. */
    fun resolveLoyalties(): Single<List<Int>> = editor.save()

    /** Runs the editor's rules; the new cards that break one are marked on their rows. */
    fun isValid(): Boolean {
        val result = editor.validate()
        data.newCards.forEach { (code, row) -> row.setDirty(result.uniqueCodeToError.containsKey(code)) }
        return result.isValid
    }

    inner class Data {
        /** Input rows of the cards added in this form, whose numbers the user types. */
        val newCardItems = ItemAdapter<IItem<*>>()

        /** The stored cards not marked for deletion (the cross marks one), then the add button. */
        val storedCardItems = ItemAdapter<IItem<*>>()

        /** Click hooks of the rows: a card's cross, the add button. */
        val eventHooks: List<EventHook<*>> = listOf(SocialDeleteHandler(::onDelete), AddButtonDelegate(::onAdd))

        internal val newCards = mutableListOf<Pair<String, EditableTextItem>>()

        private fun onDelete(item: VinShassiItem) {
            // The delete hook sees every card row of the form; only this section's cards are taken.
            if (editor.loyalties.none { it.uniqueCode == item.model.id }) return
            editor.toggleDelete(item.model.id)
            rebuild()
        }

        private fun onAdd() {
            editor.addLoyalty()
            rebuild()
        }

        internal fun rebuild() {
            val title = appContext().getString(R.string.loyalty_card_title)
            newCards.clear()
            editor.loyalties.filter { it.isTemporary }.forEach { card ->
                val row = EditableTextItem(title, card.currentValue, { editor.updateValue(card.uniqueCode, it) })
                newCards.add(card.uniqueCode to row)
            }
            newCardItems.set(newCards.map { it.second })
            val stored = editor.loyalties.filter { !it.isTemporary && !it.toDelete }
                .map { VinShassiItem(LoyaltyVm(it.uniqueCode, it.currentValue, true)) }
            storedCardItems.set(stored + AddButtonItem())
        }
    }
}
