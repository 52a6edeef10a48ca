/*
 * Stores ViewComponentModel objects and exposes them as EntityQuery entities through the inherited
 * generatedId and id lookups; its companion is a RealmQueryBase over the same model class.
 */
package app.realm.repository

import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.model.ViewComponentModel
import io.realm.Realm

class ViewComponentRepository(
    realmCreator: () -> Realm = { Realm.getDefaultInstance() }
) : RealmRepository<ViewComponentModel, EntityQuery>(
    realmCreator = realmCreator,
    objFactory = ::EntityQuery,
    clz = ViewComponentModel::class.java
) {
    companion object : RealmQueryBase<ViewComponentModel, EntityQuery>(
        clz = ViewComponentModel::class.java,
        objFactory = ::EntityQuery
    )
}
