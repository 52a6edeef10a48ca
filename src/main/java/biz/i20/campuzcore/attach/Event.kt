package biz.i20.campuzcore.attach

/**
 * Message made of an event type and an optional payload.
 */
class Event(val eventType: String, val payload: Any? = null) {
    /**
     * Only the type is returned, so the payload never appears in string output.
     */
    override fun toString(): String {
        return eventType
    }
}
