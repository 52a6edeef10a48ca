/*
 * Realm model for an item whose inherited id and generatedId properties are views onto level and
 * sortOrder, with sortOrder as the primary key. Parent, owner, rank and sortOrder change only
 * through their assign methods, and each list is rewritten by a replace method that clears it
 * before adding the new contents. Relationships are Catalog entries matched by title and subtitle.
 * Deletion starts at deleteInRealm, which hands delete a Realm so the cascade runs inside
 * executeInRealm.
 */
package biz.i20.data.database.model

import app.access.EntityRepository
import biz.i20.data.database.model.embedded.Group
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm model whose delete cascades to its owner, children, labels and relationships before
 * removing the item itself.
 */
open class Item : RealmObject(), SettingsStore {
    override val entries: RealmList<Setting> = RealmList()
    override val groups: RealmList<CachedItem> = RealmList()
    override var label: String = ""
    /**
     * Backing field for id. It starts at -1, and equals treats any level other than 0 as set.
     */
    var level: Int = -1
    override var id: Int
        get() = level
        set(value) {
            level = value
        }
    var rank: Int? = null
        private set

    /** The generated key (see generatedId). */
    @PrimaryKey
    var sortOrder: Int = 0
        private set
    /**
     * Reads and writes sortOrder, so assigning generatedId changes the primary key, just as
     * assignSortOrder does.
     */
    override var generatedId: Int
        get() = sortOrder
        set(value) {
            sortOrder = value
        }
    var owner: RealmGroup? = null
        private set
    var parent: Item? = null
        private set

    /**
     * Of the Item lists here, delete cascades only into children. Participants through assets are
     * only cleared and refilled by their replace methods.
     */
    val children: RealmList<Item> = RealmList()
    val participants: RealmList<Item> = RealmList()
    val choices: RealmList<Item> = RealmList()
    val options: RealmList<Item> = RealmList()
    val education: RealmList<Item> = RealmList()
    val dates: RealmList<Item> = RealmList()
    val prices: RealmList<Item> = RealmList()
    val posts: RealmList<Item> = RealmList()
    val visits: RealmList<Item> = RealmList()
    val roles: RealmList<Group> = RealmList()
    val groups2: RealmList<Group> = RealmList()
    val assets: RealmList<Item> = RealmList()
    val relationships: RealmList<Catalog> = RealmList()

    companion object FACTORY {
        fun create(realm: Realm, value: Int? = null) : Item = RealmItemBase.create(Item::class.java, realm, value)
    }

    override fun deleteInRealm() {
        // The lambda receives the Realm from executeInRealm and runs the whole cascade with it.
        EntityRepository.executeInRealm { realm ->
            delete(realm)
        }
    }

    // Deletes the owner, children, labels and relationships before the item itself
    override fun delete(realm: Realm) {
        owner?.delete(realm)
        // Each list is copied with toList first, because Realm drops deleted objects from managed
        // lists and iterating the live list would skip elements. super.delete comes last because
        // the item's fields can't be read once it is deleted.
        children.toList().forEach { it.delete(realm) }
        entries.toList().forEach { it.delete(realm) }
        relationships.toList().forEach { it.delete(realm) }
        super.delete(realm)
    }

    /**
     * Compares against label, not the numeric id.
     */
    fun isSameId(id: String) = id == label

    fun addChild(child: Item) {
        children.add(child)
    }

    fun assignParent(parent: Item?) {
        this.parent = parent
    }

    fun addRelationship(relationship: Catalog) {
        this.relationships.add(relationship)
    }

    fun removeRelationship(item: Catalog?) {
        relationships.remove(item)
    }

    fun removeRelationships(type: String, relType: String) {
        // Removes every match, not just the first. For example, type "note" with relType "x" keeps
        // a note whose subtitle is "y".
        relationships.removeAll { it.title == type && it.subtitle == relType }
    }

    fun replaceAssets(assets: List<Item>) {
        this.assets.clear()
        this.assets.addAll(assets)
    }

    fun replaceChoices(choices: List<Item>) {
        this.choices.clear()
        this.choices.addAll(choices)
    }

    fun replaceDates(dates: List<Item>) {
        this.dates.clear()
        this.dates.addAll(dates)
    }

    fun assignOwner(owner: RealmGroup?) {
        this.owner = owner
    }

    /**
     * Each int becomes a new embedded Group, and an empty list leaves groups2 empty.
     */
    fun replaceGroups(groups: List<Int>) {
        this.groups2.clear()
        this.groups2.addAll(groups.map { Group(it) })
    }

    fun replaceVisits(dates: List<Item>) {
        this.visits.clear()
        this.visits.addAll(dates)
    }

    fun replaceParticipants(participants: List<Item>) {
        this.participants.clear()
        this.participants.addAll(participants)
    }

    fun removeNotes() {
        this.relationships.removeAll { it.title == "note" }
    }

    fun replacePosts(posts: List<Item>) {
        this.posts.clear()
        this.posts.addAll(posts)
    }

    fun findRelationship(type: String, relativeId: String?): Catalog? {
        // Returns the first match or null. A null relativeId matches only relationships whose
        // subtitle is null.
        return relationships.firstOrNull { it.title == type && it.subtitle == relativeId }
    }

    fun replacePrices(prices: List<Item>) {
        this.prices.clear()
        this.prices.addAll(prices)
    }

    fun findRelationshipByType(type: String): Catalog? {
        return relationships.firstOrNull { it.title == type }
    }

    fun assignSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    fun assignRank(rank: Int?) {
        this.rank = rank
    }

    fun replaceRoles(roles: List<Int>) {
        this.roles.clear()
        this.roles.addAll(roles.map { Group(it) })
    }

    fun replaceEducation(education: List<Item>) {
        this.education.clear()
        this.education.addAll(education)
    }

    // Equal by a set sortOrder, otherwise by a set level together with the label
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is Item) {
            // A sortOrder of 0 counts as unset. Sort orders 5 and 5 are equal whatever the labels,
            // while two items with sortOrder 0 fall through to the level test, so level 3 and
            // label "a" on both gives true.
            if (sortOrder != 0 && sortOrder == other.sortOrder) return true
            if (level != 0)
                return level == other.level && isSameId(other.label)
            else return false
        } else {
            return false
        }
    }

    // Items can be equal by sortOrder or by level and label, so no single field gives a hash
    // that agrees with equals.
    override fun hashCode(): Int = 0
}
