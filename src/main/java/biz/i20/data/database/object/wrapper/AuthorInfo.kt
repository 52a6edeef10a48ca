/*
 * Wraps an entity node and reads its author id, name and unique code lazily, each on first access.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject

class AuthorInfo(entity: EntityObject) : EntityWrapper<AuthorInfo>(entity, ::AuthorInfo) {

    val authorId: Int by lazy { entity.getInt("author") }

    val name: String by lazy { entity.getString("name") }

    val uniqueCode: String by lazy { entity.getString("uniqueCode") }
}
