package biz.i20.campuzcore.update.diff

/**
 * What an instance diff means for an open screen or component: reload it, close it, or leave it.
 */
enum class ItemAction {
    UPDATE,
    REMOVE,
    NOTHING
}
