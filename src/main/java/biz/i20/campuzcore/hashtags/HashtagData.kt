/*
 * Pairs an owning entity's type, which later picks the list action a tag tap opens, with the tag
 * entities to show.
 */
package biz.i20.campuzcore.hashtags

import biz.i20.data.database.entity.EntityNode as EntityObject

class HashtagData(
    val parentType: String,
    val tags: List<EntityObject>
)
