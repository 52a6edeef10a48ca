/*
 * Wraps an entity as a topic. Each text and image field is read from the entity by key on first
 * access, then cached for the rest of the wrapper's life.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode

class Topic(entity: EntityNode) : EntityWrapper<Topic>(entity, ::Topic) {
    val name by lazy { entity.getString("name") }
    val info by lazy { entity.getString("info") }
    val comment by lazy { entity.getString("comment") }
    private val link by lazy { entity.getString("link") }
    val imagePreviewUrl by lazy { entity.getString("imagePreviewUrl") }
    val headerImageUrl by lazy { entity.getString("headerImageUrl") }
    private val vocabularyId by lazy { entity.getString("vocabularyId") }
}
