package biz.i20.data.database.entity.wrapper.counter

/**
 * An entity that carries a count of messages (comments) and whether that count is shown.
 */
interface MessageCountable {
    val isMessagesCountShown: Boolean
    val messagesCount: Int
}
