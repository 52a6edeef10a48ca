package biz.i20.data.database.model

import app.access.EntityRepository as RealmEntityRepository
import app.calendar.util.RealmIdGenerator
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject

interface RealmItemBase:RealmModel {

    /** The server's id of the record. */
    val id: Int

    /** The local key given by RealmIdGenerator: the primary key, queried as "generatedId". */
    var generatedId: Int

    companion object Accessor {
        private fun<T:RealmItemBase> nextId(realm:Realm, clazz: Class<T>) = RealmIdGenerator.nextId(realm, clazz)

        // A null generatedId falls back to RealmIdGenerator's next id. That id is passed to
        // createObject as the primary key value.
        fun<T:RealmItemBase> create(clazz: Class<T>,realm:Realm,generatedId:Int? = null): T = realm.createObject(clazz,generatedId?: nextId(realm, clazz))

        /** The first stored record of the class, created when there is none. */
        fun<T:RealmItemBase> get(clazz: Class<T>, realm: Realm): T? = realm.where(clazz).findFirst() ?: create(clazz, realm)

    }

    fun delete(realm:Realm) {
        onDelete()
        RealmObject.deleteFromRealm(this)
    }

    /**
     * This is empty by default, so implementations override it to act when delete runs.
     */
    fun onDelete(){}
    fun saveTo(realm:Realm) {
        realm.insertOrUpdate(this)
    }
    fun save(realm: Realm) = saveTo(realm)

    fun deleteInRealm() {
        // delete is handed over to be run with a realm instance.
        RealmEntityRepository.executeInRealm(::delete)
    }
}
