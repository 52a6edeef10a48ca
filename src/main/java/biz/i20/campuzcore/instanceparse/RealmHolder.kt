package biz.i20.campuzcore.instanceparse

import io.realm.Realm

/**
 * A class that holds [realm].
 */
open class RealmHolder(val realm: Realm)
