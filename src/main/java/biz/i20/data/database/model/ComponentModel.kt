package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A view component of a screen region: its settings, the entities it shows and how it filters
 * and sorts them.
 */
open class ComponentModel : RealmObject(), SettingsStore {

    override var id: Int = 0

    @PrimaryKey
    override var generatedId: Int = 0

    override var label: String = ""

    override val entries: RealmList<Setting> = RealmList()

    override val groups: RealmList<CachedItem> = RealmList()

    val items: RealmList<Item> = RealmList()

    val filters: RealmList<SearchFilter> = RealmList()

    val nodes: RealmList<Item> = RealmList()

    var settings: RootSettings? = null

    var searchFilter: SearchFilter? = null
}
