/*
 * Handles clicks that come from the map. A snippet click becomes an action that is shown in the
 * component, and a phone click dials the number. The action normally opens the clicked place. When
 * content forcing is on and the place has allowed related events, it opens those events instead.
 */
package biz.i20.campuzcore.geomap

import app.geomap.GeoMapListener
import geomap.model.PhoneNumber
import app.geomap.snippet.GeoMapSnippetInfo
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode

class MapSnippetHandler(private val component: GeoMapComponent) : GeoMapListener {
    /**
     * This value is read once, at construction.
     */
    private val forceToContent = component.dataObject.getBooleanOr("forceToContent") ||
            SettingsManager.self().shouldForceToContent()

    override fun onSnippetClick(snippetInfo: GeoMapSnippetInfo) {
        buildSnippetEvent(snippetInfo).showInComponent(
            component
        )
    }

    override fun onPhoneClick(phone: PhoneNumber) {
        ZalveroUtils2.dialPhone(
            component.activity,
            phone.phone
        )
    }

    fun buildSnippetEvent(info: GeoMapSnippetInfo): Action {
        val placeId = info.place.id
        val entities = component.modelFlow.getEntities()

        // first throws if the clicked place is not among the loaded entities.
        val event = entities
            .first {
                it.id == placeId
            }

        val allowedEvents =
            info.allowedEvents
                .map { it.id }

        val ev = event.relatedOfTypes("event", "contest")
            .filter {
                it.id in allowedEvents
            }

        var action = ActionFactory.entityAction(event)
        // One allowed event gives that event's action. Two or more give a list screen titled with
        // the place name. None keeps the place action.
        if (ev.isNotEmpty() && forceToContent) {
            action = if (ev.size == 1) ActionFactory.entityAction(ev.first())
            else ActionFactory.screenDateAction(
                "list",
                info.place.title,
                "event",
                ev.map(
                    EntityNode::id
                )
            )
        }
        return action
    }
}
