package biz.i20.data.database.model.embedded

import io.realm.RealmObject

/**
 * Id of a role or group the item belongs to, kept in the item's Realm lists.
 */
open class Group @JvmOverloads constructor(var id: Int = 0) : RealmObject()
