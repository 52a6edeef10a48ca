package biz.i20.campuzcore.model.api.auth

/**
 * The body of an authorization request: the same class as AuthRequest.
 */
typealias AuthorizeAction = biz.i20.campuzcore.model.auth.AuthRequest
