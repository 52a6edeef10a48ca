/*
 * Describes a stored link between entities through a type, a relType, an order and the ids of the
 * linked entities, read from and written to a RelationshipModel record. The constructor maps the
 * record's title, subtitle, version and entity list onto these fields, and toRealm maps them back.
 * The linked entities themselves are loaded separately by generatedId through a repository, as
 * EntityNode wrappers.
 */
package biz.i20.data.database.entity

import app.realm.repository.EntityRepository
import app.realm.repository.RealmRepository
import app.realm.repository.RelationshipRepository
import biz.i20.data.database.model.RelationshipModel
import io.realm.Realm

class Relationship : BaseEntity<RelationshipModel, Relationship> {
    override val modelClass = RelationshipModel::class.java
    var type: String
    var relType: String
        private set
    var entityIds: List<Int>
        private set
    var order: Int
        private set

    constructor(record: RelationshipModel?, type: String, relType: String, entityIds: List<Int>, order: Int) : super(
        record
    ) {
        this.type = type
        this.relType = relType
        this.entityIds = entityIds
        this.order = order
    }

    /**
     * Fields come from title, subtitle, version and the ids of the stored entities; with no record
     * they start empty and order is 0.
     */
    constructor(record: RelationshipModel? = null) : this(
        record, record?.title ?: "",
        record?.subtitle ?: "",
        record?.entities?.map { it.id }?.toMutableList() ?: mutableListOf(),
        record?.version ?: 0
    )


    override fun createQuery() = RealmRepository(objFactory = ::Relationship, clz = modelClass)


    // The record takes type, relType and order, and the stored entities of type with entityIds in
    // their order; its id is its key, so it is left as the record found or created has it.
    override fun toRealm(realm: Realm): RelationshipModel {
        val record = super.toRealm(realm)
        record.title = type
        record.subtitle = relType
        record.version = order
        // An id with no stored entity gives null here and is dropped by mapNotNull, so the record
        // can hold fewer entities than entityIds lists.
        val items = EntityRepository.findAllByTypeAndIds(realm, type, entityIds).associateBy { it.id }
        record.entities.clear()
        record.entities.addAll(entityIds.mapNotNull { items[it] })
        return record
    }

    override fun copyFrom(other: Relationship) {
        super.copyFrom(other)
        type = other.type
        relType = other.relType
        entityIds = other.entityIds
        order = other.order
    }


    /**
     * order is not compared, so two relationships that differ only in order are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Relationship) {
            return type == other.type && relType == other.relType && entityIds == other.entityIds
        } else {
            return false
        }
    }

    override fun toString(): String {
        return "${type}--${relType}--${entityIds.size}"
    }


    /**
     * This list is loaded on first use and then kept, so later changes to entityIds or to the
     * store do not show in it; with no stored record it is empty.
     */
    val entities: MutableList<EntityNode> by lazy {

        RelationshipRepository().findInTransactionByGeneratedId(this.generatedId)
            ?.entities?.map {
                EntityNode(it)
            }?.toMutableList() ?: mutableListOf()
    }
}
