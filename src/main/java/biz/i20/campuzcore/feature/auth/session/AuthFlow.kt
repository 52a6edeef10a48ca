package biz.i20.campuzcore.feature.auth.session

/**
 * Sign-in of the current app instance: the same class as AuthorizationManager.
 */
typealias AuthFlow = biz.i20.campuzcore.auth.session.AuthorizationManager
