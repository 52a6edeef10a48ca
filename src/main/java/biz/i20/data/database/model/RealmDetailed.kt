/*
 * A settings store linked to an item and its owning group, each of which may be null.
 */
package biz.i20.data.database.model

interface RealmDetailed:SettingsStore {

    var entity: Item?
    var owner: RealmGroup?

}
