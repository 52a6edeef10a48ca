package biz.i20.data.ng.model.server

/**
 * A role the user holds in a program, as stored with the user's data.
 */
class UserProgramRole
