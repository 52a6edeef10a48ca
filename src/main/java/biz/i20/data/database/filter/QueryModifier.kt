/*
 * Contract for a step that takes a Realm item query and returns the modified query.
 */
package biz.i20.data.database.filter

import biz.i20.data.database.model.Item
import io.realm.RealmQuery

interface QueryModifier {
    fun apply(query: RealmQuery<Item>): RealmQuery<Item>
}
