package biz.i20.data.database.model

import app.data.realm.access.entity.repository.RealmEntityRepository
import app.calendar.util.RealmIdGenerator
import io.realm.Realm
import io.realm.RealmModel

interface RealmItemBase:RealmModel {

    fun getRank():Int
    fun getLevel():Int
    fun setLevel(level:Int)

    companion object Accessor {
        private fun<T:RealmItemBase> nextId(realm:Realm, clazz: Class<T>) = RealmIdGenerator.nextId(realm, clazz)

        // A null generatedId falls back to RealmIdGenerator's next id. That id is passed to
        // createObject as the primary key value.
        fun<T:RealmItemBase> create(clazz: Class<T>,realm:Realm,generatedId:Int? = null): T = realm.createObject(clazz,generatedId?: nextId(realm, clazz))

    }

    fun delete2(realm:Realm) {
        onDelete()
    }

    /**
     * This is empty by default, so implementations override it to act when delete2 runs.
     */
    fun onDelete(){}
    fun deleteObject(realm:Realm) {
        realm.y(this)
    }
    fun deleteInRealm() {
        // delete2 is handed over to be run with a realm instance.
        RealmEntityRepository.executeInRealm(::delete2)
    }
}
