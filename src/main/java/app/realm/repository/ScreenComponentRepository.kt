/*
 * Maps ScreenComponentModel records in Realm to Screen objects; the companion holds the same model
 * class and factory for queries on a Realm supplied by the caller.
 */
package app.realm.repository

import biz.i20.data.database.entity.Screen
import biz.i20.data.database.model.ScreenComponentModel
import io.realm.Realm

class ScreenComponentRepository(
    realmCreator: () -> Realm = { Realm.getDefaultInstance() }
) : RealmRepository<ScreenComponentModel, Screen>(
    realmCreator,
    {
        Screen(it)
    },
    ScreenComponentModel::class.java
) {
    companion object : RealmQueryBase<ScreenComponentModel, Screen>(ScreenComponentModel::class.java,
        {
            Screen(it)
        })
}
