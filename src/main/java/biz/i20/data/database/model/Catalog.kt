/*
 * Stores a catalogue of Item entities in Realm, with id and generatedId both reading and writing
 * the one primary key. Adding entities skips ids already present, and the companion hands creation
 * and lookup to RealmItemBase.
 */
package biz.i20.data.database.model

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Represents a catalogue of [Item] entities
 *
 * */
open class Catalog : RealmObject(), RealmItemBase {


    @PrimaryKey
    private var code: Int = 0

    /**
     * Setting id also changes generatedId, since both map to code.
     */
    override var id: Int
        get() = code
        set(value) {
            code = value
        }

    override var generatedId: Int
        get() = code
        set(value) {
            code = value
        }

    var count: Int = -1

    var title: String = ""

    var subtitle: String? = null


    var entities: RealmList<Item> = RealmList()
        private set

    var version: Int = 0

    fun removeEntity(e: Item) {
        entities.remove(e)
    }

    /**
     * Adds only those of [newEntities] whose id is not in the list yet.
     * */
    fun addEntities(newEntities: Collection<Item>) {
        val ids = entities.map { it.id }
        // Only stored ids are checked, so duplicates inside newEntities all get in: stored [1]
        // plus new [1, 2, 2] adds 2 twice.
        entities.addAll(newEntities.filter { !ids.contains(it.id) })
    }

    fun addEntity(entity: Item) {
        val ids = entities.map { it.id }
        if (!ids.contains(entity.id)) {
            entities.add(entity)
        }
    }

    override fun toString(): String {
        // A title "A", a null subtitle and 3 entities give "A--null--3".
        return "$title--$subtitle--${entities.size}"
    }

    companion object {
        fun create(realm: Realm) = RealmItemBase.create(Catalog::class.java, realm)

        fun get(realm: Realm): Catalog {
            return RealmItemBase.get(Catalog::class.java, realm) as Catalog
        }
    }

}
