// Stand-in for Realm's native database, which cannot load on the JVM: Kotlin form of
// RealmQuery.in for an array of ids.
package io.realm.kotlin

import io.realm.RealmQuery

fun <T> RealmQuery<T>.oneOf(propertyName: String, value: Array<out Int>): RealmQuery<T> =
    this.`in`(propertyName, value)
