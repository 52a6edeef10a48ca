package biz.i20.data.database.entity

import app.access.EntityRepository
import app.access.UnmanagedConverter
import app.realm.repository.EntityRepository as EntityFinder
import app.realm.repository.RealmRepository
import biz.i20.data.database.`object`.wrapper.DateRangeList
import biz.i20.data.database.wrapper.ZonedDateRangeList
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.gson.Gson
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.model.Catalog
import biz.i20.data.database.model.Item
import biz.i20.data.database.model.embedded.Group
import io.realm.Realm
import org.threeten.bp.format.DateTimeFormatter

class EntityNode(private val entity: Item? = null) : ParamHolder<Item, EntityNode>(entity) {

    override val modelClass = Item::class.java

    var rank:Int? = entity?.rank

    /** The type and id under the names the entity wrappers use. */
    val entityType: String get() = type
    val entityId: Int get() = id

    /** The server id under the name entity filters match it by (specialEntityDeleted passes the id there). */
    val subtypeId: Int get() = id

    /** The program the entity belongs to; the parser stores it as the item's rank. */
    val programId: Int? get() = rank
    var relationships:MutableList<Relationship> = entity?.relationships?.map { Relationship(it) }?.toMutableList() ?: mutableListOf()
    var parentId:Int? = entity?.parent?.id
    var owner: Action? = entity?.owner?.let { Action(it) }
    /** The action the node starts, stored as its owner. */
    var action: Action?
        get() = owner
        set(value) { owner = value }
    var children: List<EntityNode> = entity?.children?.map { EntityNode(it) } ?: listOf()
    var participants:List<EntityNode> = entity?.participants?.map { EntityNode(it) } ?: listOf()
    var choices:List<EntityNode> = entity?.choices?.map { EntityNode(it) } ?: listOf()
    var options:List<EntityNode> = entity?.options?.map { EntityNode(it) } ?: listOf()
    var education:List<EntityNode> = entity?.education?.map { EntityNode(it) } ?: listOf()
    var posts:List<EntityNode> = entity?.posts?.map { EntityNode(it) } ?: listOf()
    var visits:List<EntityNode> = entity?.visits?.map { EntityNode(it) } ?: listOf()
    var assets:List<EntityNode> = entity?.assets?.map { EntityNode(it) } ?: listOf()
    var roleIds:List<Int> = entity?.roles?.map { it.id } ?: listOf()
    var groupIds:List<Int> = entity?.groups2?.map { it.id } ?: listOf()
    var dates: List<EntityNode> = entity?.dates?.map { EntityNode(it) } ?: listOf()
    var prices:List<EntityNode> = entity?.prices?.map { EntityNode(it) } ?: listOf()

    private fun distinctEntities(list: List<Relationship>): List<EntityNode> {
        // Relationships are sorted by ascending order before flattening, and distinctBy keeps the
        // first entity with each generatedId. If relationships with order 2 and order 1 both hold
        // generatedId 7, the copy from order 1 is kept.
        val fromRelationships = list.sortedBy { it.order }.flatMap { it.entities }
        return fromRelationships.distinctBy { it.generatedId }
    }

    private fun sameIdentity(other: EntityNode): Boolean {
        // A nonzero generatedId decides a match on its own. Otherwise id and type must both match,
        // and an id of 0 never matches.
        if (generatedId != 0 && generatedId == other.generatedId) return true
        return id != 0 && id == other.id && isType(other.type)
    }

    fun dateRangeList(): DateRangeList? {
        // Returns null rather than an empty list when there are no dates.
        return dates.takeUnless { it.isEmpty() }?.let { DateRangeList.fromEntities(it) }
    }

    fun firstNote() :EntityNode? = relatedOfType("note").firstOrNull()

    fun parent(): EntityNode?{
        // A parentId that is null, zero or negative means there is no parent, and no lookup is
        // made.
        return parentId?.takeIf { it > 0 }?.let {
            EntityRepository.findEntity(type, it)
        }
    }

    fun posts():List<Post>{
        return posts.map { Post(it) }
    }

    fun relatedOfType(entityType:String):List<EntityNode>{
        return distinctEntities(relationships.filter { it.type == entityType })
    }

    /** Relationships are stored on both ends (see relateTo), so the entities this one refers to
     *  and those referring to it are the same related lists. */
    /**
     * The entity's access rules (which roles may do which operation), read back from the "access"
     * records the parser keeps with each rule's JSON under "operation".
     */
    val accessRules: List<Meeting.Access>
        get() = relatedOfType("access").mapNotNull { Gson().fromJson(it.getString("operation"), Meeting.Access::class.java) }

    fun getRelated(vararg entityTypes: String): List<EntityNode> = relatedOfTypes(*entityTypes)

    fun getReferencedEntities(vararg entityTypes: String): List<EntityNode> = relatedOfTypes(*entityTypes)

    fun getReferencingEntities(entityType: String): List<EntityNode> = relatedOfType(entityType)

    /** The entities of these types under this one: its children and the entities it is related to (a section's events). */
    fun getChildrenOfTypes(vararg types: String): List<EntityNode> = findAllOfTypes(*types)

    fun childrenOfTypes(vararg types: String): List<EntityNode> = getChildrenOfTypes(*types)

    fun childrenOfType(type: String): List<EntityNode> = getChildrenOfTypes(type)

    fun hasChildrenOfType(type: String): Boolean = childrenOfType(type).isNotEmpty()

    /** The programme the entity belongs to, whose badge it shows. */
    fun badgeId(): Int? = programId

    fun getRelatedEntities(vararg entityTypes: String): List<EntityNode> = relatedOfTypes(*entityTypes)

    fun getLinkedEntities(vararg entityTypes: String): List<EntityNode> = relatedOfTypes(*entityTypes)

    fun getEntitiesOfType(entityType: String): List<EntityNode> = relatedOfType(entityType)

    /** The server's id, under the name event payloads use. */
    val objectId: Int get() = id

    /** The server's id as text; blank for an entity that is not on the server yet. */
    val remoteId: String get() = if (id > 0) id.toString() else ""

    fun relatedOfTypes(vararg entityTypes:String):List<EntityNode>{
        return distinctEntities(relationships.filter { it.type in entityTypes})
    }

    /**
     * The entities of these types under this one or related to it, each once.
     */
    fun findAllOfTypes(vararg types: String): List<EntityNode> =
        (children.filter { it.type in types } + relatedOfTypes(*types)).distinctBy { it.type to it.id }

    /** The modules of a user's profile (such as "loyalty"), stored as entities of type "module". */
    val moduleEntities: List<EntityNode> get() = findAllOfTypes("module")

    /** A menu entity has content when it holds entries, as children or related entities. */
    fun hasContent(): Boolean = children.isNotEmpty() || relationships.any { it.entities.isNotEmpty() }

    /** The image entity this one names under "image" (a banner's picture), looked up in the store. */
    fun resolved(): EntityNode? = findImage()

    /** The entities a node built on the device holds (a gallery's images): its children. */
    var entities: List<EntityNode>
        get() = children
        set(value) { children = value }

    /** The speakers' details held for the related users: the "user" children, each under its user's id. */
    fun speakerInfoList(): List<EntityNode> = childrenOfType("user")

    fun groupByType(vararg entityTypes:String): Map<String, List<EntityNode>> {
        val all = mutableMapOf<String, List<EntityNode>>()
        relationships.forEach { relationship ->
            val relatedEntities:Sequence<EntityNode> = unmanagedSequence(relationship.entities.asSequence())
            relatedEntities
                .filter { it.type in entityTypes }
                .toList()
                .let { list ->
                    if(list.isNotEmpty()){
                        // Entries are keyed by relationship title, not by type. Matches from
                        // relationships that share a title are appended in iteration order. A
                        // relationship with no matching entities adds no key, so the map can be
                        // empty.
                        all[relationship.type] = (all[relationship.type]?:emptyList())+ list
                    }
                }
        }
        return all
    }

    fun relationshipsWith(id:Int, type:String):List<Relationship>{
        return relationships.filter { it.type == type && it.entityIds.contains(id) }
    }

    fun relationshipsWith(entityObject:EntityNode):List<Relationship>{
        return relationshipsWith(entityObject.id, entityObject.type)
    }

    fun relationshipsOf(type:String, id:Int):List<Relationship>{
        return relationships.filter { it.type == type && it.entityIds.contains(id) }
    }

    fun allRelated():List<EntityNode>{
        return distinctEntities(relationships)
    }

    fun relatedExcept(vararg entityTypes:String):List<EntityNode>{
        return distinctEntities(relationships.filter { !(it.type in entityTypes) })
    }

    fun descendants():List<EntityNode>{
        val entityIds:MutableList<EntityNode> = mutableListOf()
        // Children are walked depth-first, and each child is added after its own descendants. If A
        // has child B and B has child C, A.descendants() returns [C, B].
        children.forEach {
            entityIds.addAll(it.descendants() + it)
        }
        return entityIds
    }

    val zonedDateRanges: ZonedDateRangeList? get() = zonedDateRanges()

    fun getDateRanges(): ZonedDateRangeList? = zonedDateRanges()

    fun zonedDateRanges():ZonedDateRangeList?{
        return dates.takeUnless { it.isEmpty() }?.let { ZonedDateRangeList.fromEntities(it) }
    }

    fun zonedDateRangeList(): ZonedDateRangeList?{
        return zonedDateRanges()
    }

    fun hasUnmanagedChildren(): Boolean{
        return unmanagedChildren().isNotEmpty()
    }

    fun unmanagedChildren():List<EntityNode>{
        return UnmanagedConverter.unmanagedCopy(children)
    }

    fun hasParent():Boolean{
       // Applies the same rule as parent() but makes no lookup, so it can return true while
       // parent() returns null.
       return parentId?.takeIf { it > 0 }?.let { true } ?: false
    }

    fun hasRelationshipTo(entity:EntityNode):Boolean{
        return hasRelationshipTo(entity.type, entity.id)
    }

    fun hasRelationshipTo(type:String, id:Int):Boolean{
        relationships.forEach { relationship ->
            if(relationship.type == type && relationship.entityIds.contains(id) ){
                return true
            }
        }
        return false
    }

    /** Whether the entity is related to the entity of this type and id, such as a user. */
    fun matches(type: String, id: Int): Boolean = hasRelationshipTo(type, id)

    fun hasRelationshipToAny(type:String, ids:Collection<Int>):Boolean{
        relationships.forEach { relationship ->
            if(relationship.type == type && relationship.entityIds.intersect(ids).isNotEmpty()){
                return true
            }
        }
        return false
    }

    fun hasRelationshipOfTypes(vararg types:String):Boolean{
        relationships.forEach { relationship ->
            if(relationship.type in types){
                return true
            }
        }
        return false
    }

    fun isSameEntity(other:EntityNode):Boolean{
        return id == other.id && isType(other.type)
    }

    fun ancestors():List<EntityNode>{
        val ancestorsList = mutableListOf<EntityNode>()
        var parentEntity:EntityNode? = parent()
        // The list runs from the immediate parent up to the root.
        while (parentEntity != null){
            ancestorsList.add(parentEntity)
            parentEntity = parentEntity.parent()
        }
        return ancestorsList
    }

    private var depthCache:Int? = null
    fun getDepth():Int{
        // The first call walks the whole ancestor chain, doing one repository lookup per level.
        // Later calls reuse the count until copyFrom clears it.
        val calculatedDepth = depthCache ?: ancestors().size
        depthCache = calculatedDepth
        return depthCache!!
    }

    fun addRelatedEntities(entities:List<EntityNode>){
        Relationship().apply {
            this.entities.addAll(entities)
            // The relationship type comes from the first entity. An empty list gives type "".
            type = entities.firstOrNull()?.type ?: ""
        }.let {
            relationships.add(it)
        }
    }

    fun relateTo(entityToRelate:EntityNode):EntityNode{
        // A pair that is already related, or a target that can't be found, leaves both nodes
        // unchanged.
        if(!hasRelationshipTo(entityToRelate)){
            val unmanagedEntityToRelate = EntityRepository.getStore().findByTypeAndId(entityToRelate.type, entityToRelate.id)
            if(unmanagedEntityToRelate != null){
                EntityRepository.executeInRealm{realm->
                    val relationshipEntity:Item = entity ?: this.toRealm(realm)
                    val relationship = Catalog.create(realm).apply {
                        title = entityToRelate.type
                        addEntity(unmanagedEntityToRelate)
                    }
                    relationshipEntity.addRelationship(relationship)
                    // This node is refreshed from the Item after the relationship is added, so it
                    // shows the new link.
                    copyFrom(EntityNode(relationshipEntity))
                    relationship.saveTo(realm)
                    relationshipEntity.saveTo(realm)
                    // The other entity gets a mirrored relationship, titled with this entity's
                    // type, so the link can be seen from both sides.
                    val relationshipFor2ndEntity = Catalog.create(realm).apply {
                        title = relationshipEntity.label
                        addEntity(relationshipEntity)
                    }
                    unmanagedEntityToRelate.addRelationship(relationshipFor2ndEntity)
                    // The caller's node is refreshed in place, so it sees its new relationship
                    // without reloading.
                    entityToRelate.copyFrom(EntityNode(unmanagedEntityToRelate))
                    relationshipFor2ndEntity.saveTo(realm)
                    unmanagedEntityToRelate.saveTo(realm)
                }
            }
        }
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        if (other !is EntityNode) return false
        // Uses the same identity rule as sameIdentity.
        if (generatedId != 0 && generatedId == other.generatedId) return true
        if (id != 0 && id == other.id && isType(other.type)) return true
        return false
    }



    fun linkEntity(entityToRelate: EntityNode): EntityNode = relateTo(entityToRelate)

    /** Removes the stored entity of this node. */
    fun delete() {
        EntityFinder().executeInTransaction { r ->
            EntityFinder { r }.findInTransactionByGeneratedId(generatedId)?.delete(r)
        }
    }

    fun unrelateFrom(entityToUnrelate:EntityNode):EntityNode{
        if(hasRelationshipTo(entityToUnrelate)){
            val unmanagedSecondEntity = EntityRepository.getStore().findByTypeAndId(entityToUnrelate.type, entityToUnrelate.id)
            if(unmanagedSecondEntity != null){
                edit(editor = { realm, realmEntity ->
                    val entityRelationship = realmEntity.relationships.firstOrNull { it.entities.contains(unmanagedSecondEntity) }
                    realmEntity.removeRelationship(entityRelationship)
                    realmEntity.saveTo(realm)
                    val mirroredRelationship = unmanagedSecondEntity.relationships.firstOrNull { it.entities.contains(realmEntity) }
                    unmanagedSecondEntity.removeRelationship(mirroredRelationship)
                    unmanagedSecondEntity.saveTo(realm)
                    entityRelationship?.removeEntity(realmEntity)
                    entityRelationship?.removeEntity(unmanagedSecondEntity)
                    entityRelationship?.saveTo(realm)
                })
                // The caller's node is refreshed only after the edit transaction has returned.
                entityToUnrelate.copyFrom(EntityNode(unmanagedSecondEntity))
            }
            return this
        }
        return this
    }

    fun edit(
        editor: (realm: Realm, entity: Item) -> Unit
    ): EntityNode {
        // If no Item matches type and id, the editor is skipped. This node then takes its fields
        // from an EntityNode built from null.
        copyFrom(EntityRepository.executeInRealm { realm ->
            val itemRepository = EntityRepository { realm }.getStore()
            val storedItem: Item? = itemRepository.findByTypeAndId(type, id)
            if(storedItem != null){
                editor(realm, storedItem)
            }
            storedItem?.saveTo(realm)
            return@executeInRealm EntityNode(storedItem)
        })
        return this
    }

    /**
     * Reloads this node from the local store (by server id, or by generated id while it has
     * none), so it shows what was saved since; a node that is not stored stays as it is.
     */
    fun update(): EntityNode {
        val store = EntityRepository.getStore()
        val found = if (id == 0) store.getByGeneratedId(generatedId) else store.findModelByTypeAndId(type, id)
        found?.let { copyFrom(it) }
        return this
    }

    /** Stores this node in the local store (insert or update), so lookups by type and id find it. */
    fun commit(): EntityNode {
        EntityRepository.executeInRealm { realm -> toRealm(realm).saveTo(realm) }
        return this
    }

    /** Changes the stored record in one transaction and returns this node, reloaded from it. */
    fun updateModel(editor: (realm: Realm, entity: Item) -> Unit): EntityNode = edit(editor)

    fun isEquivalentTo(other: EntityNode): Boolean =
        sameIdentity(other) && Param.sameParams(params, other.params) && other.relationships == relationships

    // Maps the entities to unmanaged copies before they are filtered by type.
    fun unmanagedSequence(sequence: Sequence<EntityNode>): Sequence<EntityNode> {
        return UnmanagedConverter.filterUnmanaged(sequence)
    }

    companion object{
        private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

        /** Entity types of [typeNames] that callers name; a translation is a broadcast. */
        const val EVENT = "event"
        const val USER = "user"
        const val NEWS = "news"
        const val PROGRAM = "program"
        const val CHANNEL = "channel"
        const val GROUP = "group"
        const val TRANSLATION = "broadcast"

        val typeNames = listOf(
            "banner", "event", "playlist", "user", "menu", "term", "vocabulary", "organization", "note",
            "news", "place", "exhibit", "static", "image", "text", "SECTION_HEADER", "question", "discussion",
            "section", "vote", "voteResult", "poll", "quiz", "meeting", "assetGallery", "assetImage",
            "synopsis", "video", "assetVideo", "program", "SAAS_MENU_IMAGE", "track", "document", "audio",
            "assetAudio", "broadcast", "contest", "education","channel", "post", "catalog", "product", "group", "points", "LEADER"
        )

        fun create(id:Int, type:String):EntityNode{
            return EntityNode().apply {
                this.type = type
                this.id = id
            }
        }
    }

    override fun toString(): String {
        return EntryFormatter.describe(this)
    }


    fun noteWithId(): EntityNode? {
        if(isType("note")){
            // For a note, only the first relationship is checked. The result is its first entity
            // with a nonzero id.
            return relationships.firstOrNull()?.entities?.firstOrNull { it.id != 0 }
        }
        return null
    }

    /** The entity a note is written on (an event, a user): see noteWithId; null for other nodes. */
    fun getParamHolder(): EntityNode? = noteWithId()

    fun findImage(key: String = "image"): EntityNode? {
        val id = getIntOrNull(key)
        // A missing or non-integer value under the key returns null without a repository lookup.
        return if (id == null) null else EntityRepository.findImage(id)
    }

    override fun copyFrom(o: EntityNode) {
        super.copyFrom(o)
        rank = o.rank
        relationships = o.relationships
        parentId = o.parentId
        owner = o.owner
        children = o.children
        participants = o.participants
        choices = o.choices
        options = o.options
        education = o.education
        posts = o.posts
        visits = o.visits
        assets = o.assets
        roleIds = o.roleIds
        groupIds = o.groupIds
        dates = o.dates
        prices = o.prices
        // Cached depth is dropped because parentId may have changed.
        depthCache = null
    }

    override fun createQuery(): RealmRepository<Item, EntityNode> {
        return RealmRepository(objFactory = ::EntityNode, clz = modelClass)
    }

    override fun toRealm(r: Realm): Item {
        return super.toRealm(r).apply {
            id = this@EntityNode.id
            assignRank(this@EntityNode.rank)

            // Each realm list is cleared before it is refilled, so the Item holds exactly this
            // node's entries and nothing is merged in.
            relationships.clear()
            relationships.addAll(this@EntityNode.relationships.map { it.toRealm(r) })

            val parentEntry = this@EntityNode.parentId?.takeIf { it > 0 }?.let { EntityRepository { r }.getStore().findByTypeAndId(this@EntityNode.type, it) }
            assignParent(parentEntry)
            assignOwner(this@EntityNode.owner?.toRealm(r))

            children.clear()
            children.addAll(this@EntityNode.children.map { it.toRealm(r) })

            participants.clear()
            participants.addAll(this@EntityNode.participants.map { it.toRealm(r) })

            choices.clear()
            choices.addAll(this@EntityNode.choices.map { it.toRealm(r) })

            options.clear()
            options.addAll(this@EntityNode.options.map { it.toRealm(r) })

            education.clear()
            education.addAll(this@EntityNode.education.map { it.toRealm(r) })

            posts.clear()
            posts.addAll(this@EntityNode.posts.map { it.toRealm(r) })

            visits.clear()
            visits.addAll(this@EntityNode.visits.map { it.toRealm(r) })

            assets.clear()
            assets.addAll(this@EntityNode.assets.map { it.toRealm(r) })

            roles.clear()
            // Roles and groups are rebuilt from their ids alone.
            roles.addAll(this@EntityNode.roleIds.map { Group(it) })

            groups2.clear()
            groups2.addAll(this@EntityNode.groupIds.map { Group(it) })

            dates.clear()
            dates.addAll(this@EntityNode.dates.map { it.toRealm(r) })

            prices.clear()
            prices.addAll(this@EntityNode.prices.map { it.toRealm(r) })
        }
    }
}
