/*
 * Filters entity nodes by an entity type, an optional id list and a tree of sub-filters, with each
 * subclass supplying its own filterEntities. getFilteredEntities queries the repository first and
 * passes along the sub-filters that are QueryModifiers. It then runs every sub-filter over the
 * result in list order, each followed by its own sub-filters, and reorders the result by entityIds
 * when any are set.
 */
package biz.i20.data.database.filter

import app.access.EntityRepository
import app.access.providers.UserSession
import app.realm.repository.RealmRepository
import app.filter.FilterFactory
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.ParamHolder
import biz.i20.data.database.model.SearchFilter
import com.google.gson.JsonObject

/**
 * Generic entity filter, the concrete kind of which is defined by its subclasses.
 *
 * @property type the type of the entityFilter
 * @property entityType type of entity to filter
 * @property entityIds List of ids of entity to filter
 */
abstract class EntityFilter protected constructor(filter: SearchFilter?, type: String?)
    :ParamHolder<SearchFilter, EntityFilter>(filter)
{
    /**
     * Built from the SearchFilter's nested filters, and their order is the order in which
     * applySubFilters runs them.
     */
    private val subFilters: MutableList<EntityFilter> =
        filter?.filters?.map { FilterFactory.create(it) }?.toMutableList() ?: mutableListOf()

    /**
     * An empty list means any id, so matches checks only the type and getFilteredEntities keeps
     * the filtered order.
     */
    var entityIds: MutableList<Int> =
        filter?.parseIds()?.toMutableList() ?: mutableListOf()

    override val modelClass = SearchFilter::class.java

    private val entityTypeParam: String
        get() = getString("entityType")

    val entityType: String
        get() = entityTypeParam

    fun addSubFilter(filter: EntityFilter) = addSubFilters(listOf(filter))
    fun addSubFilters(filters: Collection<EntityFilter>) { subFilters.addAll(filters) }
    override fun createQuery() = RealmRepository(objFactory = FilterFactory::create, clz = modelClass)

    init {
        if(type != null) this.type = type
    }

    /**
     * The copy gets fresh lists: ids are copied, sub-filters are copied recursively and params go
     * through copyParam, all added to what the new instance already holds.
     */
    fun copy(): EntityFilter = FilterFactory.createOfType(type).apply {
        entityIds = this@EntityFilter.entityIds.toMutableList()
        subFilters.addAll(this@EntityFilter.subFilters.map { it.copy() })
        params.addAll(this@EntityFilter.params.map { it.copyParam() })
    }
    
    /**
     * With entityType "user", matches(5, "user") is true when entityIds is empty but false for
     * entityIds [3, 4].
     */
    fun matches(id: Int, type: String) = if(entityIds.isEmpty())
            entityType == type
        else
            (entityType == type) && (id in entityIds)

    fun matchesJson(jsonObj: JsonObject): Boolean =
        matches(
            id = jsonObj.get("id")?.asInt ?: 0,
            type = jsonObj.get("type")?.asString ?: ""
        )

    abstract fun filterEntities(entities: List<EntityNode>): List<EntityNode>

    fun getFilteredEntities(): List<EntityNode> {
        // QueryModifier sub-filters shape the query and are also applied again in memory by
        // applySubFilters.
        val entities = queryEntities(subFilters.filterIsInstance(QueryModifier::class.java))

        val newEntities = applySubFilters(entities)
        // When ids are set, the result follows the order of entityIds. Ids whose entity was not queried
        // or filtered out are dropped, and repeated ids give repeated nodes.
        return if(entityIds.isNotEmpty()) {
            // associateBy keeps the last node for each id, so entityIds [7, 3, 7] over nodes 3 and
            // 7 gives 7, 3, 7.
            val entityMap: Map<Int, EntityNode> = newEntities.associateBy { it.id }
            entityIds.mapNotNull { entityMap[it] }
        } else {
            newEntities
        }
    }
    /**
     * A blank entityType queries by the modifiers alone and ignores entityIds.
     */
    protected fun queryEntities(queryFilters: List<QueryModifier>): List<EntityNode> =
        entityType.takeIf(String::isNotBlank)
            ?.let { EntityRepository.queryEntities(it, entityIds, queryFilters) }
            ?: EntityRepository.findEntitiesWithFilters(queryFilters)

    fun setEntityIds(ids: Collection<Int>) {
        entityIds = ArrayList(ids)
    }

    /**
     * A match nested deeper returns the direct sub-filter that contains it, not the matching
     * filter itself.
     */
    fun findSubFilter(type: String): EntityFilter? = if(isType(type))
        this
    else subFilters.firstOrNull{
        it.findSubFilter(type) != null
    }

    /**
     * Ids and sub-filters are not compared, and only relationship filters also compare their
     * entityType and relType parameters.
     */
    fun isEquivalentTo(another: EntityFilter): Boolean {
        if(this.type != another.type) return false
        if(type == "relationship") for(key in listOf("entityType", "relType")) {
            if (getString(key) != another.getString(key)) return false
        }
        return true
    }

    /**
     * Each sub-filter narrows the output of the previous one, and its own sub-filters run on its
     * result before the next sibling, so sub-filters A(B) and C run in the order A, B, C.
     */
    protected fun applySubFilters(entities: List<EntityNode>): List<EntityNode> = subFilters.fold(entities){ entityNodes, filter ->
        val filteredEntities = filter.filterEntities(entityNodes)
        filter.applySubFilters(filteredEntities)
    }

    class FilterBuilder() {
        private var type: String? = null
        private val subFilters: ArrayList<EntityFilter> = ArrayList()
        private val entityIds: ArrayList<Int> = ArrayList()
        private val parameters: HashMap<String, Any> = HashMap()

        /**
         * Calling this with "content" more than once adds the private-content filter again each
         * time.
         */
        fun setType(type: String) = apply {
            this@FilterBuilder.type = type
            // without the private flag, private content is filtered out
            if("content" == type && !UserSession.privateFlag()) subFilters.add(ParamFilter(null).apply {
                setValue("key", "isPrivate")
                setValue("valueType", "boolean")
                setValue("operator", "!=")
                setValue("value", true)
            })

        }

        fun setEntityType(entityType: String) = apply {
            parameters["entityType"] = entityType
        }
        fun addEntityIds(entityIds: Collection<Int>?) = apply {
            if(entityIds != null) {
                this@FilterBuilder.entityIds.addAll(entityIds)
            }
        }

        fun addSubFilter(subFilter: EntityFilter) = apply {
            this@FilterBuilder.subFilters.add(subFilter)
        }

        /**
         * Shares the map with setEntityType, so a later call with the same key overwrites the
         * earlier value.
         */
        fun putParameter(key: String, value: Any) = apply {
            parameters[key] = value
        }

        fun build(): EntityFilter = FilterFactory.createOfType(type).apply {
            addSubFilters(this@FilterBuilder.subFilters)
            setEntityIds(this@FilterBuilder.entityIds)
            parameters.forEach {(key, value) ->
                setValue(key, value)
            }
        }

    }

    companion object FilterCompanion {
    }

}
