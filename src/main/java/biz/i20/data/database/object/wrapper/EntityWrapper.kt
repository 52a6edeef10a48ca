/*
 * Wraps an entity node so every neighbour (child, sibling, parent, related node) comes back as the
 * same subtype, built through the fabric function. Ids and the distinct related set are cached on
 * first read. The navigation getters rebuild their lists on each access.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject

open class EntityWrapper<out Wrapper : EntityWrapper<Wrapper>>(
	val entity: EntityObject,
	val fabric:(entityObject: EntityObject) -> Wrapper
) {
	val id: Int by lazy(entity::id)
	val generatedId: Int by lazy(entity::generatedId)

	/**
	 * Built only once, so related nodes added to the entity afterwards are never seen here;
	 * duplicates by id are dropped before wrapping.
	 */
	val distinctWrappers by lazy {
		entity.allRelated()
			.distinctBy(EntityObject::id)
			.map(fabric)
	}

	val children get() = entity.children.map(fabric)
	/**
	 * Siblings exclude this node itself; a parentless node yields an empty list.
	 */
	val siblings get() = entity.parent()?.children.orEmpty().filter { it != entity }.map(fabric)
	val related get() = entity.allRelated().map(fabric)
	val parent get() = entity.parent()?.let(fabric)

	fun findAllOfTypes(vararg types: String): List<EntityObject> {
		val ownChildren = getChildrenOfTypes(*types)
		val wrappedChildren = distinctWrappers.flatMap { entityWrapper: Wrapper -> entityWrapper.getChildrenOfTypes(*types) }
		// Own children come first, so distinctBy keeps them when a related entity holds the same
		// id.
		return (ownChildren + wrappedChildren).distinctBy { it.id }
	}

	fun getChildrenOfTypes(vararg type: String) = entity.getChildrenOfTypes(*type)

	fun hasNote() = hasType("note")

	fun hasType(type: String) =
		entity.isType(type)

	fun isOfType(type: String) = hasType(type)

	fun getLinkedEntities(vararg types: String) = entity.relatedOfTypes(*types)

	override fun equals(other: Any?): Boolean {
		return other is EntityWrapper<*> && other.entity == entity
	}
}
