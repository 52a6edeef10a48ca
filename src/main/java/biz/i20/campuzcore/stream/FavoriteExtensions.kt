package biz.i20.campuzcore.stream

import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.data.database.entity.EntityNode

/**
 * Whether the signed-in user marked the entity as a favorite.
 */
var EntityNode.isFavorite: Boolean
    get() = UserTagManager.getCurrent().isFavorite(this)
    set(value) = UserTagManager.getCurrent().setFavorite(this, value)
