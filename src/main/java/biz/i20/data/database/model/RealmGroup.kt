package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject

/**
 * This class is open because Realm needs to subclass model classes.
 */
open class RealmGroup:RealmObject(), SettingsStore {

    private var rank: Int = 0
    private var level: Int
    private var settings: RealmList<Setting>
    private var groups: RealmList<CachedItem>
    private var workspace: Workspace? = null
    override var label: String

    /**
     * Defaults are level -1, an empty label and empty lists. workspace stays null until it is set.
     */
    init {
        level = -1
        settings = RealmList()
        groups = RealmList()
        label = ""
    }

    fun setWorkspace(workspace:Workspace?) { this.workspace = workspace }

    override fun setRank(rank:Int) { this.rank = rank }

    fun workspaceOrNull() = workspace

    override fun getRank(): Int {
        return rank
    }

    override fun getLevel(): Int {
        return level
    }
    override fun setLevel(level:Int) { this.level = level }

    /**
     * The SettingsStore entries are backed by the settings list.
     */
    override fun getEntries(): RealmList<Setting> {
        return settings
    }

    override fun getGroups(): RealmList<CachedItem> {
        return groups
    }

    companion object

}
