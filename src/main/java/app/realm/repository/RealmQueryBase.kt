/*
 * Builds an unfiltered Realm query over one model class; createRealmQuery is open, so a subclass
 * can add conditions before results are fetched.
 */
package app.realm.repository

import biz.i20.data.database.entity.BaseEntity
import biz.i20.data.database.model.RealmItemBase
import io.realm.Realm
import io.realm.RealmQuery

open class RealmQueryBase<MODEL : RealmItemBase, OBJ : BaseEntity<MODEL, OBJ>> (
    private val clz: Class<MODEL>,
    private val objFactory: (MODEL) -> OBJ
) {
    open fun createRealmQuery(realm: Realm): RealmQuery<MODEL>{
        return realm.where(clz)
    }
}
