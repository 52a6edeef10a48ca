// Stand-in for Realm's native database, which cannot load on the JVM: Kotlin form of
// RealmObject.isManaged.
package io.realm.kotlin

import io.realm.RealmModel
import io.realm.RealmObject

fun RealmModel.isManaged(): Boolean = RealmObject.isManaged(this)
