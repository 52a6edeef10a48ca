/*
 * Maps RelationshipModel records in Realm to Relationship objects; the companion repeats the same
 * model class and factory for queries run against a Realm passed in.
 */
package app.realm.repository

import biz.i20.data.database.entity.Relationship
import biz.i20.data.database.model.RelationshipModel
import io.realm.Realm

class RelationshipRepository(
    realmCreator: () -> Realm = { Realm.getDefaultInstance() }
) : RealmRepository<RelationshipModel, Relationship>(
    realmCreator,
    {
        Relationship(it)
    },
    RelationshipModel::class.java
) {
    companion object : RealmQueryBase<RelationshipModel, Relationship>(RelationshipModel::class.java,
        {
            Relationship(it)
        })
}
