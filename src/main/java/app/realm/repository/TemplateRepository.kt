/*
 * Stores TemplateModel objects and adds lookup by name, wrapping a found model in a Template. The
 * companion's findByNameInRealm works on any Realm it is given. findByName runs it through
 * executeInTransaction, so it joins an outer transaction if one is open.
 */
package app.realm.repository

import biz.i20.data.database.entity.Template
import biz.i20.data.database.model.TemplateModel
import io.realm.Realm

class TemplateRepository(
    realmCreator: () -> Realm = { Realm.getDefaultInstance() }
) : RealmRepository<TemplateModel, Template>(
    realmCreator = realmCreator,
    objFactory = ::Template,
    clz = TemplateModel::class.java
) {
    fun findByName(name: String): TemplateModel? {
        return executeInTransaction { findByNameInRealm(it, name) }
    }

    fun getByName(name: String): Template? {
        return findByName(name)?.let { Template(it) }
    }

    companion object : RealmQueryBase<TemplateModel, Template>(
        clz = TemplateModel::class.java,
        objFactory = ::Template
    ) {
        /**
         * Queries TemplateModel directly rather than through createQuery and returns the first
         * model whose name equals name, or null.
         */
        fun findByNameInRealm(r: Realm, name: String): TemplateModel? {
            return r.where(TemplateModel::class.java)
                .equalTo("name", name)
                .findFirst()
        }
    }
}
