/*
 * Holds an ordered list of actions, built from a list or single actions.
 */
package biz.i20.campuzcore.intercept.action

import biz.i20.data.database.entity.Action

class ActionBundle(
    val actions: List<Action>
) {

    constructor(vararg actions: Action) : this(actions.toList())

}
