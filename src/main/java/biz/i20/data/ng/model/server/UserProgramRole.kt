package biz.i20.data.ng.model.server

/**
 * A role the user holds in a program, as stored with the user's data: the program membership
 * with its roles that the access rules read.
 */
typealias UserProgramRole = app.access.providers.ProgramMembership
