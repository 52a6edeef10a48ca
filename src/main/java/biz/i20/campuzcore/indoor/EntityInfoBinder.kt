/*
 * Fills the entity info panel for a place polygon. bind picks one case by priority: events or
 * contests first, then distinct exhibitors, then distinct image wrappers, and otherwise a default.
 * The chosen builder returns an EntityInfo holding a title, a subtitle and an action. showInfo
 * then shows the substrate, writes the texts and wires a click that runs the action in the parent
 * component once. Each builder checks shouldShowContent: when it is true, the action targets the
 * single item or a "list" action over all items; when it is false, it opens the place's own
 * content.
 */
package biz.i20.campuzcore.indoor

import android.view.View
import biz.i20.campuzcore.R.plurals as AppPlurals
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.EntityInfoBinding
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.poll.vote.base.BaseEntityHolder
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.Exhibitor
import biz.i20.data.database.`object`.wrapper.ImageWrapper

class EntityInfoBinder(parent: BaseComponent, private val binding: EntityInfoBinding) :
    BaseEntityHolder<BaseComponent, PlacePolygon>(parent) {

    /**
     * Read from the shared settings once, when the binder is built, and ORed with the parent's
     * flag in shouldShowContent.
     */
    override val isForcedContent: Boolean =
        SettingsManager.shared.fireNeedAuthToComment2

    /**
     * Fallback action that opens the place's own entity with the "content" template. It is used
     * whenever content is not forced, and always for the default case.
     */
    private fun buildContentInfo(location: Location) =
        ActionFactory.entityAction(location.entity, template = "content")

    /**
     * bind only calls this with a non-empty list, so residents[0] exists.
     */
    private fun buildResidentInfo(
        place: PlacePolygon,
        residents: List<Exhibitor>
    ): EntityInfo {
        val count = residents.size
        val single = count == 1

        val probableTitle = place.place.name
        // One resident shows its own name; more show the plural string for the count. For example,
        // 3 residents give the "residents" plural for 3.
        val subtitle = if (single) {
            residents[0].name
        } else {
            ZalveroUtils2.getPluralString(AppPlurals.residents, count)
        }

        setTexts(probableTitle, subtitle)

        // With content shown, 1 resident opens its entity directly, while 3 residents give a
        // "list" action titled with the place name over all 3 entities.
        val action = if (shouldShowContent) {
            if (single) ActionFactory.entityAction(
                residents.first().entity,
                template = "content"
            )
            else ActionFactory.entityDateAction("list", probableTitle,
                residents.map { it.entity })
        } else buildContentInfo(place.place)

        return EntityInfo(
            title = probableTitle,
            subtitle = subtitle,
            action = action
        )
    }

    /**
     * Same flow as buildResidentInfo, applied to image wrappers and using the "partners" plural.
     */
    private fun buildPartnerInfo(
        place: PlacePolygon,
        partners: List<ImageWrapper>
    ): EntityInfo {
        val count = partners.size
        val single = count == 1

        val probableTitle = place.place.name
        val subtitle = if (single) {
            partners[0].name
        } else {
            ZalveroUtils2.getPluralString(AppPlurals.partners, count)
        }

        setTexts(probableTitle, subtitle)

        val action = if (shouldShowContent) {
            if (single) ActionFactory.entityAction(
                partners.first().entity,
                template = "content"
            )
            else ActionFactory.entityDateAction("list", probableTitle,
                partners.map { it.entity })
        } else buildContentInfo(place.place)

        return EntityInfo(
            title = probableTitle,
            subtitle = subtitle,
            action = action
        )
    }

    /**
     * Used when the place has no events, exhibitors or image wrappers; the subtitle is left empty
     * and the action always opens the place.
     */
    private fun buildDefaultInfo(place: PlacePolygon): EntityInfo {
        return EntityInfo(
            title = place.place.name,
            subtitle = "",
            action = buildContentInfo(place.place)
        )
    }

    private fun buildEventInfo(place: PlacePolygon, event: EntityObject): EntityInfo {
        // The localized event title is passed as the action's title, unlike the other builders.
        val eventTitle = binding.root.resources.getString(StringRes.event_title)
        val action = if (shouldShowContent) {
            ActionFactory.entityAction(event, eventTitle, "content")
        } else buildContentInfo(place.place)
        return EntityInfo(
            title = place.place.name,
            subtitle = event.getString("name"),
            action = action
        )
    }

    /**
     * The subtitle is the "session" plural for the event count, so 4 events give the plural for 4.
     */
    private fun buildEventListInfo(place: PlacePolygon, events: List<EntityObject>): EntityInfo {
        val title = place.place.name
        val subtitle = ZalveroUtils2.getPluralString(AppPlurals.session, events.size)
        setTexts(title, subtitle)
        val action = if (shouldShowContent) {
            if (events.size == 1) ActionFactory.entityAction(events.first(),
                template = "content")
            else ActionFactory.entityDateAction("list", title, events)
        } else buildContentInfo(place.place)
        return EntityInfo(
            title = title,
            subtitle = ZalveroUtils2.getPluralString(AppPlurals.session, events.size),
            action = action
        )
    }

    private fun setTexts(title: String, subtitle: String) {
        binding.title.text = title
        binding.subtitle.text = subtitle
    }

    private fun showInfo(info: EntityInfo) {
        // setTexts inside this block still resolves to the binder's method, so the title and
        // subtitle views get the info texts for every case, including the event and default
        // builders.
        with(binding.entityInfoSubstrate) {
            visibility = View.VISIBLE
            setTexts(info.title, info.subtitle)
            isClickable = true
            setOnClickListener {
                // The substrate is disabled so the action cannot be triggered twice
                isEnabled = false
                // The action is shown in the holder's parent component, not in the substrate's
                // context.
                info.action.showInComponent(this@EntityInfoBinder.parent)
            }
        }
    }

    fun bind(model: PlacePolygon) {
        val events = model.place.findAllOfTypes("event", "contest")
        // distinctBy keeps the first item per id, so two exhibitors sharing an id count as one and
        // cannot turn a single resident into a list.
        val residents = model.place.exhibitors.distinctBy { it.id }
        val partners = model.place.imageWrappers.distinctBy { it.id }

        // Branch order sets the priority: a place with both an event and exhibitors shows event
        // info.
        showInfo(when {
            events.isNotEmpty() -> {
                // Exactly one event or contest gets a direct event action; two or more get the
                // session list.
                if (events.size == 1) buildEventInfo(
                    model,
                    events[0]
                ) else buildEventListInfo(model, events)
            }
            residents.isNotEmpty() -> buildResidentInfo(model, residents)
            partners.isNotEmpty() -> buildPartnerInfo(model, partners)
            else -> buildDefaultInfo(model)
        })
    }
}
