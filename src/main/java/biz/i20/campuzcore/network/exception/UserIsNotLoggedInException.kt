package biz.i20.campuzcore.network.exception

/**
 * A request that needs a signed-in user was made without one.
 */
class UserIsNotLoggedInException : RuntimeException("User is not logged in")
