/*
 * Reads ActionModel records from Realm as Action objects; the companion offers the same model
 * class and factory for queries given a Realm directly.
 */
package app.realm.repository

import biz.i20.data.database.entity.Action
import biz.i20.data.database.model.ActionModel
import io.realm.Realm

class ActionRepository(
    realmCreator: () -> Realm = { Realm.getDefaultInstance() }
) : RealmRepository<ActionModel, Action>(
    realmCreator,
    {
        Action(it)
    },
    ActionModel::class.java
) {
    companion object : RealmQueryBase<ActionModel, Action>(
        ActionModel::class.java,
        {
            Action(it)
        }
    )
}
