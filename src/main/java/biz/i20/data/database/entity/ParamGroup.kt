package biz.i20.data.database.entity

import app.realm.repository.RealmRepository
import biz.i20.data.database.model.CachedItem

/**
 * A group of params held by a [ParamHolder], stored as a [CachedItem].
 */
class ParamGroup(record: CachedItem? = null) : BaseEntity<CachedItem, ParamGroup>(record) {

    override val modelClass = CachedItem::class.java

    override fun createQuery() = RealmRepository(objFactory = ::ParamGroup, clz = modelClass)
}
