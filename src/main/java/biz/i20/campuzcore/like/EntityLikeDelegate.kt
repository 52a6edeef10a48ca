package biz.i20.campuzcore.like

import biz.i20.data.database.entity.EntityNode

/**
 * The like state of an entity: whether the user likes it and how many likes it has.
 */
class EntityLikeDelegate(val entity: EntityNode) {

    var liked: Boolean
        get() = entity.getBoolean("liked")
        set(value) = entity.setValue("liked", value)

    var count: Int
        get() = entity.getInt("likesAmount")
        set(value) = entity.setValue("likesAmount", value)
}
