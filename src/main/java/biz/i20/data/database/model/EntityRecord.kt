package biz.i20.data.database.model

/**
 * The stored record of an entity; entity nodes wrap it.
 */
typealias EntityRecord = Item
