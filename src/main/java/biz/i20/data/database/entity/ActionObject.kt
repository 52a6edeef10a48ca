package biz.i20.data.database.entity

/**
 * The action a tapped push performs: the same class as Action.
 */
typealias ActionObject = Action
