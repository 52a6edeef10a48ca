package biz.i20.data.database.model

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Represents a set of general configurations.
 * Entries will be set by retrieving the object in a transaction
 * and calling [putValue], [putAll] or [putOrRemove] etc. to add/update an entry
 *
 * */
open class RootSettings : RealmObject(), SettingsStore {

    @PrimaryKey
    private var depth = 0

    /**
     * Read-only. depth is private and never assigned in this class, so a new instance reports 0.
     */
    override val id: Int
        get() = depth

    override var generatedId: Int
        get() = depth
        set(value) {
            depth = value
        }

    var count: Int = -1

    override var entries: RealmList<Setting> = RealmList()

    override var groups: RealmList<CachedItem> = RealmList()

    override var label: String = ""

    var parentSettings: RootSettings? = null

    companion object {

        fun get(realm: Realm): RootSettings {
            return RealmItemBase.get(RootSettings::class.java, realm) as RootSettings
        }

    }


}
