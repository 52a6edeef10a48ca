package biz.i20.campuzcore.attach.menu.status

import biz.i20.campuzcore.feature.attach.menu.response.EventStatusResponse

/**
 * Whether an event is still the current one for reactions, as `GET content/events/{id}/status`
 * answers: `{"data": {"status": "active"}}` or `"inactive"`.
 */
class EventStatus(val status: Status) {

    enum class Status(val machineName: String) {
        ACTIVE("active"), INACTIVE("inactive");

        companion object {
            /**
             * An unknown or missing status counts as ACTIVE, so the screen stays.
             */
            fun fromMachineName(name: String?): Status =
                values().firstOrNull { it.machineName == name } ?: ACTIVE
        }
    }

    companion object {
        fun from(response: EventStatusResponse): EventStatus {
            val data = response.data?.takeIf { it.isJsonObject }?.asJsonObject
            val name = data?.get("status")?.takeIf { it.isJsonPrimitive }?.asString
            return EventStatus(Status.fromMachineName(name))
        }
    }
}
