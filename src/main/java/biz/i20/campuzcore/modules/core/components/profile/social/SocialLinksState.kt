package biz.i20.campuzcore.modules.core.components.profile.social

import android.app.Activity
import biz.i20.campuzcore.profile.edit.EditableTextItem
import biz.i20.campuzcore.ui.vin.items.LoyaltyVm
import biz.i20.campuzcore.ui.vin.items.SocialDeleteHandler
import biz.i20.campuzcore.ui.vin.items.VinShassiItem
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.`object`.wrapper.SocialLink
import biz.i20.data.database.`object`.wrapper.SocialLink.LinkType
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.EventHook

/**
 * The social links section of the profile form: one link a network, starting from the user's
 * stored links. With [required], the form needs at least one link.
 */
class SocialLinksState(links: List<SocialLink>, private val required: Boolean) {

    /** A network's link as edited; [linkView] is the stored display text. */
    class LinkField(val type: LinkType?, val title: String?, var link: String, private val linkView: String) {

        /** The link as the update request sends it; a changed link is shown as typed. */
        fun toRequest() = SocialLink(link, if (link == initialLink) linkView else link, title, type)

        private val initialLink = link
    }

    class Data(val fields: List<LinkField>) {
        /** The links given, the ones the profile keeps. */
        val links: List<LinkField> get() = fields.filter { it.link.isNotBlank() }
    }

    val data = Data(
        links.map { LinkField(it.type, it.title, it.link, it.linkView) } +
            LinkType.values().filter { type -> links.none { it.type == type } }.map { LinkField(it, null, "", "") }
    )

    private var dataItem: DataItem? = null

    fun getDataItem(activity: Activity): DataItem =
        dataItem ?: DataItem(activity).also { dataItem = it; it.rebuild() }

    fun isValid(): Boolean = !required || data.links.isNotEmpty()

    inner class DataItem(private val activity: Activity) {
        /** The links given, each with a cross that clears it. */
        val linkItems = ItemAdapter<IItem<*>>()

        /** An input row for each network with no link yet, titled with the network's name. */
        val emptyLinkItems = ItemAdapter<IItem<*>>()

        /** Click hooks of the rows: a link's cross. */
        fun getEventHooks(): List<EventHook<*>> = listOf(SocialDeleteHandler(::onDelete))

        private fun rowId(index: Int) = "social_$index"

        private fun onDelete(item: VinShassiItem) {
            // The delete hook sees every card row of the form; only this section's rows are taken.
            val field = data.fields.indices.firstOrNull { rowId(it) == item.model.id }?.let { data.fields[it] } ?: return
            field.link = ""
            rebuild()
        }

        internal fun rebuild() {
            linkItems.set(data.fields.withIndex().filter { it.value.link.isNotBlank() }
                .map { VinShassiItem(LoyaltyVm(rowId(it.index), it.value.link, true)) })
            emptyLinkItems.set(data.fields.filter { it.link.isBlank() }.map { field ->
                val title = ZalveroUtils2.getSocialTitleRes(field.type)?.let(activity::getString) ?: field.title.orEmpty()
                EditableTextItem(title, "", { field.link = it.trim() })
            })
        }
    }
}
