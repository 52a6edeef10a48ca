package biz.i20.data.database.entity

import app.realm.repository.RealmRepository
import biz.i20.data.database.model.RealmItemBase
import io.realm.Realm

/**
 * An unmanaged entity read from a stored record of [modelClass]; [toRealm] writes it back.
 */
abstract class BaseEntity<MODEL : RealmItemBase, out OBJ : BaseEntity<MODEL, OBJ>>(record: MODEL? = null) {

    var id: Int = record?.id ?: 0

    /**
     * The key of the stored record; 0 until the entity has been stored.
     */
    var generatedId: Int = record?.generatedId ?: 0

    abstract val modelClass: Class<MODEL>

    abstract fun createQuery(): RealmRepository<MODEL, @UnsafeVariance OBJ>

    /**
     * The stored record of this entity (created when there is none yet), to be filled by the
     * overrides.
     */
    open fun toRealm(realm: Realm): MODEL {
        val record = generatedId.takeIf { it > 0 }?.let { createQuery().findByGeneratedId(realm, it) }
            ?: RealmItemBase.create(modelClass, realm, generatedId.takeIf { it > 0 })
        generatedId = record.generatedId
        return record
    }

    open fun copyFrom(o: @UnsafeVariance OBJ) {
        id = o.id
        generatedId = o.generatedId
    }
}
