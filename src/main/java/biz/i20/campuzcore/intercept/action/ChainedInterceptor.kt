/*
 * Gives chained interceptors a shared helper that packs actions, in order, into an ActionBundle.
 */
package biz.i20.campuzcore.intercept.action

import biz.i20.data.database.entity.Action

interface ChainedInterceptor {
    fun wrap(vararg actions: Action): ActionBundle {
        return ActionBundle(actions = actions.toList())
    }
}
