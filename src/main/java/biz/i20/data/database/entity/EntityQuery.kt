/*
 * Holds a component model's content as editable in-memory objects: at construction its items and
 * nodes become EntityNode lists, its filters become filter objects through the filter factory, its
 * settings become a ChainedSorter and its search filter becomes a single filter. Callers read and
 * change these through the getters, setters and add methods. toRealm then writes them back into
 * the model the base class produces, replacing the lists that model held. A query can also start
 * from a bare entity or wrapper, taking that entity's type, or from a type name through the
 * factory.
 */
package biz.i20.data.database.entity

import app.filter.FilterFactory as FilterMapper
import app.access.UnmanagedConverter
import app.realm.repository.RealmRepository
import app.realm.repository.ViewComponentRepository
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.sort.ChainedSorter
import biz.i20.data.database.wrapper.EntityWrapper
import biz.i20.data.database.model.ComponentModel
import io.realm.Realm

/**
 * The primary constructor is private, and each public constructor passes at most one of component
 * or entity, leaving the other null.
 */
class EntityQuery private constructor(component: ComponentModel?, entity: EntityNode?): DataObject<ComponentModel, EntityQuery>(component, entity) {

    /**
     * A null component, or one without items, gives an empty list, so each list field starts
     * non-null and mutable.
     */
    private var entities = component?.items?.map { EntityNode(it) }?.toMutableList() ?: mutableListOf()
    private var filters = component?.filters?.map { FilterMapper.create(it) }?.toMutableList() ?: mutableListOf()
    private var secondaryEntities = component?.nodes?.map { EntityNode(it) }?.toMutableList() ?: mutableListOf()
    /**
     * Both stay null when the component has no settings or search filter, and toRealm then writes
     * null back into the model.
     */
    private var rangeFilter = component?.settings?.let { ChainedSorter(it) }
    private var singleFilter = component?.searchFilter?.let { FilterMapper.create(it) }

    // A query built from an entity alone (a list row) takes the entity's type, which the
    // component factories choose by.
    init { if (component == null && entity != null) type = entity.type }

    constructor(component: ComponentModel?) : this(component, null)

    constructor(entity: EntityNode?) : this(null, entity)

    constructor(wrapper: EntityWrapper<*>?) : this(wrapper?.entity)

    constructor() : this(null, null)

    override fun createQuery(): RealmRepository<ComponentModel, EntityQuery> {
        return ViewComponentRepository()
    }

    override val modelClass = ComponentModel::class.java

    fun getEntities(): List<EntityNode> {
        // getEntityList and entityList return the backing list itself, so only additions made
        // through them reach toRealm.
        return UnmanagedConverter.unmanagedCopy(entities)
    }

    /**
     * Duplicates are not checked, so adding the same entity twice stores it twice.
     */
    infix fun addEntity(entity: EntityNode) = addEntities(listOf(entity))
    fun addEntities(entities: Collection<EntityNode>) {
        this.entities.addAll(entities)
    }

    fun addFilter(filter: EntityFilter) = addFilters(listOf(filter))
    fun addFilters(filters: Collection<EntityFilter>) {
        this.filters.addAll(filters)
    }

    fun getEntityList(): MutableList<EntityNode> = entities

    /** The same backing list under the property name callers use: `query.entityList.addAll(list)`. */
    @get:JvmName("entityListValue")
    val entityList: MutableList<EntityNode> get() = entities

    /** An unmanaged copy of the query's items, as getEntities gives them. */
    val items: List<EntityNode> get() = getEntities()

    /** The component type the factory builds for this query, under the name callers tag it with. */
    var tag: String
        get() = type
        set(value) { type = value }

    /** The id of the view the component shows this query in, kept as the query's id. */
    fun setViewId(viewId: Int): EntityQuery {
        id = viewId
        return this
    }

    fun getSingleFilter() = singleFilter

    fun getSecondaryEntities() = secondaryEntities

    fun getFilters() = filters

    fun getRangeFilter() = rangeFilter

    fun setEntities(entities: MutableList<EntityNode>) {
        // Keeps the caller's list as given, so later changes to that list show up in this query.
        this.entities = entities
    }

    fun setSecondaryEntities(entities: MutableList<EntityNode>) {
        this.secondaryEntities = entities
    }

    fun setFilters(filters: MutableList<EntityFilter>) {
        this.filters = filters
    }

    fun setRangeFilter(rangeFilter: ChainedSorter?) {
        this.rangeFilter = rangeFilter
    }

    override fun toString(): String {
        // For example, id 5 and type "list" give "5:list".
        return "$id:$type"
    }

    override fun toRealm(r: Realm): ComponentModel {
        // Each of the model's three lists is cleared and refilled, so anything it held before is
        // dropped.
        super.toRealm(r).apply {
            items.run {
                clear()
                addAll(entities.map { it.toRealm(r) })
            }
            filters.run {
                clear()
                // The qualified receiver is needed because inside apply the plain name filters
                // means the model's own list.
                addAll(this@EntityQuery.filters.map { it.toRealm(r) })
            }
            nodes.run {
                clear()
                addAll(secondaryEntities.map { it.toRealm(r) })
            }
            settings = rangeFilter?.toRealm(r)
            searchFilter = singleFilter?.toRealm(r)
            // Returns from toRealm itself out of the inline apply block, handing back the model.
            return this
        }
    }

    override fun copyFrom(o: EntityQuery) {
        super.copyFrom(o)
        // The lists and filter objects of o are shared, not duplicated, so later changes made
        // through either query show in both.
        entities = o.entities
        filters = o.filters
        secondaryEntities = o.secondaryEntities
        rangeFilter = o.rangeFilter
        singleFilter = o.singleFilter
    }

    companion object Factory {
        fun create(componentType: String): EntityQuery {
            return EntityQuery().apply {
                // Only the type is set, and all lists start empty because no component is given.
                type = componentType
            }
        }
    }
}
