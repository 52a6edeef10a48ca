package biz.i20.campuzcore.navigation.dsl

import biz.i20.data.database.entity.Action

/**
 * An action that opens its screen as a modal, named [title] and set up by [init].
 */
fun modalAction(title: String, init: (Action) -> Unit): Action = typedAction("modal", title, init)

/**
 * An action that opens its screen as the next one, named [title] and set up by [init].
 */
fun nextAction(title: String, init: (Action) -> Unit): Action = typedAction("next", title, init)

private fun typedAction(type: String, title: String, init: (Action) -> Unit): Action {
    val action = Action()
    action.setType(type)
    action.putValue("name", title)
    init(action)
    return action
}
