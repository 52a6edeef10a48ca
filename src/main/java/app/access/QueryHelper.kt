package app.access

import biz.i20.data.database.model.Item
import io.realm.RealmQuery

/**
 * The one place entity queries pass through before they run.
 */
object QueryHelper {

    /**
     * The query over the stored entities, narrowed by nothing further: every stored entity is in
     * scope.
     */
    fun filterQuery(query: RealmQuery<Item>): RealmQuery<Item> = query
}
