package biz.i20.data.database.wrapper

import biz.i20.data.database.`object`.wrapper.EventWrapper

/**
 * A contest is stored as an event-like entity; EventWrapper already reads its fields
 * (dates, participant limit, registration status), so Contest is the same wrapper.
 */
typealias Contest = EventWrapper
