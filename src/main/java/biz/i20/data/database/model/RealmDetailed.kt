package biz.i20.data.database.model

/**
 * This pairs one Item with one RealmGroup and gets settings access from SettingsStore.
 */
interface RealmDetailed:SettingsStore {

    fun getItem(): Item
    fun setItem(item: Item)
    fun getGroup():RealmGroup
    fun setGroup(group: RealmGroup)

}
