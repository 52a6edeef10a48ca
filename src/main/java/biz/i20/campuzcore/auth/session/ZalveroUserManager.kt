package biz.i20.campuzcore.auth.session

/**
 * The user session of an app instance, under the name the chat code uses.
 */
typealias ZalveroUserManager = UserManager
