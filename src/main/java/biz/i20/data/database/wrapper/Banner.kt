/*
 * Wraps an entity as a banner whose fields are read by key on first access and then cached.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode

class Banner(entity: EntityNode) : EntityWrapper<Banner>(entity, ::Banner) {
    private val name by lazy { entity.getString("name") }
    private val author by lazy { entity.getInt("author") }

    val imageUrl by lazy { entity.getString("imageUrl") }
    val logoImageUrl by lazy { entity.getString("logoImageUrl") }
    val buttonUrl by lazy { entity.getStringOrNull("buttonUrl") }
    val link by lazy { entity.getStringOrNull("link") }
    /**
     * Returns buttonUrl when it is non-blank, otherwise link. It is null when both are null or
     * blank.
     */
    val firstLink by lazy {
        return@lazy listOf(buttonUrl, link).filter { !it.isNullOrBlank() }.firstOrNull()
    }
}
