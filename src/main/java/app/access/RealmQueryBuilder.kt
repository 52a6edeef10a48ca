package app.access

import io.realm.RealmQuery

/**
 * Adds the conditions of [block] to this query and returns it.
 */
fun <T> RealmQuery<T>.build(block: RealmQuery<T>.() -> Unit): RealmQuery<T> = apply(block)
