/*
 * Builds the Event messages the app passes around, each pairing a fixed type string with an
 * optional payload. Only listUpdate reads outside state, taking settings at call time. Type
 * strings mix upper snake case and camel case, so handlers must match each one exactly as written.
 * Both specialEntityUpdated overloads share one type string and differ only in how the
 * FlaggedPortion is built.
 */
package biz.i20.campuzcore.events

import kotlin.to as pairWith
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.collection.model.FlaggedPortion
import biz.i20.campuzcore.collection.model.SimpleEntityFilter
import biz.i20.campuzcore.list.view.ScrollState
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo as Note
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.CurrentTimeFilter

object EventFactory {

    /**
     * instance is this same object, so EventFactory.instance.noteClick() and
     * EventFactory.noteClick() are equivalent.
     */
    val instance: EventFactory get() = this

    fun synopsisEdited(synopsis: Synopsis): Event {
        return Event("SYNOPSIS_EDITED", synopsis)
    }

    /**
     * type is required and comes last, so calls that skip an id must name the later arguments;
     * omitted ids reach the filter as null.
     */
    fun specialEntityDeleted(id: Int? = null, privateId: Int? = null, type: String): Event {
        return Event("SPECIAL_ENTITY_DELETED", SimpleEntityFilter(id, type, privateId))
    }

    fun filterEventTime(from: Int, to: Int): Event {
        // The payload is the current-time filter with its pins at from and to, as the lists
        // that handle this event add it.
        return Event("filterEventTime", CurrentTimeFilter().apply {
            // For example, filterEventTime(8, 18) stores 8 under left_pin_value and 18 under
            // right_pin_value.
            putValue("left_pin_value", from)
            putValue("right_pin_value", to)
        })
    }

    fun synopsisLiked(synopsis: Synopsis): Event {
        return Event("SYNOPSIS_LIKED", synopsis)
    }

    fun noteClick(): Event {
        return Event("NOTE_CLICK")
    }

    fun pollVoted(): Event {
        return Event("pollWasVoted")
    }

    fun receiveNewSynopsis(): Event {
        return Event("RECEIVE_NEW_SYNOPSIS")
    }

    fun saasEventsMenuMode(): Event {
        return Event("SET_SAAS_EVENTS_MENU_MODE")
    }

    fun saasMenuMode(): Event {
        return Event("SET_SAAS_MENU_MENU_MODE")
    }

    fun discussionUpdated(): Event {
        return Event("discussionIsUpdated")
    }

    fun marksAmountUpdated(): Event {
        return Event("UPDATE_MARKS_AMOUNT")
    }

    fun listUpdate(): Event {
        // Settings are read on each call, so the payload is the default menu component id at
        // creation time.
        val settings = SettingsManager.inst().getSettings()
        return Event("listUpdate", settings.defaultMenuComponentId)
    }

    fun notesUpdated(eventNoteType: Note.NoteType, entity: EntityNode? = null): Event {
        return Event("notesIsUpdated", Note(eventNoteType, entity))
    }

    fun iconTitleUpdated(iconName: String): Event {
        return Event("updateIconTitle", iconName)
    }

    fun specialEntityUpdated(
        privateId: Int,
        type: String,
        flags: List<String> = emptyList()
    ): Event {
        // The id goes in as the entity id (not the subtype), so handlers match the entity by id.
        return Event("SPECIAL_ENTITY_UPDATED", FlaggedPortion(null, type, privateId, flags))
    }

    /**
     * This overload passes only the id and flags to FlaggedPortion, with no type.
     */
    fun specialEntityUpdated(privateId: Int, flags: List<String> = emptyList()): Event {
        return Event("SPECIAL_ENTITY_UPDATED", FlaggedPortion(privateId, flags))
    }

    /**
     * Java callers can write EventFactory.scrollEvent(...) without going through INSTANCE.
     */
    @JvmStatic
    fun scrollEvent(
        scrollPosition: Int,
        contentOffset: ScrollState.ContentOffset,
        screenHeight: Int,
        listSize: Int
    ): Event {
        return Event(
            "onScrollEvent",
            ScrollState(scrollPosition, contentOffset, screenHeight, listSize)
        )
    }

}
