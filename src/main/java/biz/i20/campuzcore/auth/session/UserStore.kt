/*
 * A Realm-backed EntityRepository over each AppInstance's realmDefaultsProvider, created only
 * through its InstanceCache companion.
 */
package biz.i20.campuzcore.auth.session

import biz.i20.campuzcore.util.cache.InstanceCache
import app.access.EntityRepository
import io.realm.Realm

class UserStore private constructor(
    realmProvider: () -> Realm
):EntityRepository(realmProvider) {

    companion object : InstanceCache<UserStore>({ UserStore(it.realmDefaultsProvider) })
}
