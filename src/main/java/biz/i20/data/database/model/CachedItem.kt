/*
 * A Realm-stored record whose primary key is rank and whose server id is kept in level. It also
 * carries a label and three lists of Group; create makes a new managed one through RealmItemBase.
 */
package biz.i20.data.database.model

import biz.i20.data.database.model.embedded.Group
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CachedItem: RealmObject(),RealmItemBase {

    /** The generated key (see generatedId). */
    @PrimaryKey
    private var rank: Int = 0
    private var level: Int
    var label: String
    private var entries: RealmList<Group>
    private var regions: RealmList<Group>
    private var members: RealmList<Group>

    /**
     * Until set, level is -1, and the label and all three lists start empty.
     */
    init {
        level = -1
        label = ""
        entries = RealmList()
        members = RealmList()
        regions = RealmList()
    }

    /**
     * id and level share one field, so setting either one changes both.
     */
    override var id: Int
        get() = level
        set(value) {
            level = value
        }

    /**
     * generatedId reads and writes the primary-key field rank.
     */
    override var generatedId: Int
        get() = rank
        set(value) {
            rank = value
        }

    fun getRank(): Int {
        return rank
    }
    fun getLevel(): Int {
        return level
    }
    fun setLevel(level:Int) { this.level = level }

    fun getMembers(): RealmList<Group> {
        return members
    }

    fun getEntries(): RealmList<Group> {
        return entries
    }

    fun getRegions(): RealmList<Group> {
        return regions
    }

    companion object {
        /**
         * No generatedId is passed, so the primary key comes from RealmIdGenerator.nextId.
         */
        fun create(realm: Realm) = RealmItemBase.create(CachedItem::class.java, realm)
    }
}
