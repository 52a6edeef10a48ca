/*
 * A Realm-stored group whose primary key is rank and whose server id is kept in level. It holds a
 * label, its settings, a list of CachedItem and an optional Workspace, and it exposes these
 * through the SettingsStore members.
 */
package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmGroup:RealmObject(), SettingsStore {

    /** The generated key (see generatedId). */
    @PrimaryKey
    private var rank: Int = 0
    private var level: Int
    private var settings: RealmList<Setting>
    final override var groups: RealmList<CachedItem>
    private var workspace: Workspace? = null
    final override var label: String

    /**
     * Until set, level is -1 and the label and lists start empty; workspace stays null until
     * setWorkspace is called.
     */
    init {
        level = -1
        settings = RealmList()
        groups = RealmList()
        label = ""
    }

    fun setWorkspace(workspace:Workspace?) { this.workspace = workspace }

    fun setRank(rank:Int) { this.rank = rank }

    fun workspaceOrNull() = workspace

    /**
     * id maps onto level, in the same way that generatedId maps onto rank.
     */
    override var id: Int
        get() = level
        set(value) {
            level = value
        }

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

    /**
     * SettingsStore reads its entries from the settings list.
     */
    override val entries: RealmList<Setting>
        get() = settings

    companion object

}
