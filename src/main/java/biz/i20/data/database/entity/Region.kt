/*
 * Holds a named region of a layout and the ordered list of EntityQuery components placed in it,
 * converting to and from a RegionModel record. A region is built either from a stored record,
 * whose name and parts fill the fields, or from a name alone. toRealm writes both back, rebuilding
 * the stored parts in list order. Screen and Template keep lists of these regions and look up
 * components by type through findComponent and hasComponentType.
 */
package biz.i20.data.database.entity

import app.realm.repository.RealmRepository
import biz.i20.data.database.model.RegionModel
import io.realm.Realm

class Region : BaseEntity<RegionModel, Region> {
    var regionName = ""
    override val modelClass = RegionModel::class.java

    var components: MutableList<EntityQuery> = mutableListOf()
        private set

    /**
     * A non-null regionName overrides the stored name, so Region("top") gets "top" and no
     * components.
     */
    private constructor(entity: RegionModel?, regionName: String?) : super(entity) {
        this.regionName = entity?.name ?: ""
        this.components = entity?.parts?.map { EntityQuery(it) }?.toMutableList() ?: mutableListOf()
        if (regionName != null) {
            this.regionName = regionName
        }
    }

    constructor(entity: RegionModel? = null) : this(entity, null)

    constructor(regionName: String) : this(null, regionName)

    override fun createQuery() = RealmRepository(objFactory = ::Region, clz = modelClass)

    infix fun addComponent(viewComponentObject: EntityQuery) {
        return addComponents(listOf(viewComponentObject))
    }

    fun addComponents(viewComponentObjects: Collection<EntityQuery>) {
        components.addAll(viewComponentObjects)
    }

    /**
     * Only the name is carried over, so the copy starts with an empty component list.
     */
    fun copy(): Region {
        val newRegion = Region()
        newRegion.regionName = regionName
        return newRegion
    }

    fun findComponent(componentType: String): EntityQuery? {
        return components.find { it.hasType(componentType) }
    }

    fun hasComponentType(componentType: String): Boolean {
        return components.any { it.hasType(componentType) }
    }

    fun setComponents(viewComponentObjects: Collection<EntityQuery>) {
        this.components = viewComponentObjects.toMutableList()
    }

    fun hasComponents(): Boolean {
        return this.components.isNotEmpty()
    }

    override fun toRealm(realm: Realm): RegionModel {
        val record = super.toRealm(realm)
        record.name = regionName
        record.parts.clear()
        record.parts.addAll(components.map { it.toRealm(realm) })
        return record
    }

    /**
     * The component list is shared with other rather than copied, so later additions on either
     * region show in both.
     */
    override fun copyFrom(other: Region) {
        super.copyFrom(other)
        regionName = other.regionName
        components = other.components
    }

    /**
     * Regions with the same name are equal whatever their components hold, and Screen.addRegions
     * relies on this to replace a region by name.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Region) {
            this.regionName == other.regionName
        } else {
            false
        }
    }

    /**
     * Components "a" and "b" in region "top" give "top (a, b)"; with no components, a fixed
     * placeholder text fills the parentheses.
     */
    override fun toString(): String {
        val componentsString = components.map { it.toString() }.joinToString(", ").ifBlank { null }
            ?: "Пусто"
        return "${regionName} (${componentsString})"
    }

    companion object
}
