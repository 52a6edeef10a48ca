package biz.i20.data.database.model.embedded

import io.realm.RealmObject

/**
 * A role or group id held in a list of an [biz.i20.data.database.model.Item].
 */
open class Group(var id: Int = 0) : RealmObject()
