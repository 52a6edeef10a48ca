package app.common.data.remote.api.access.config

import app.access.providers.ProgramMembership

/**
 * Where the data layer reads the signed-in user from; the app sets the providers at start.
 */
object UserSession {
    var userIdProvider: () -> Int = { 0 }
    var loggedInProvider: () -> Boolean = { false }
    var groupIdsProvider: () -> List<Int> = { emptyList() }
    var roleIdsProvider: () -> List<Int> = { emptyList() }
    var membershipsProvider: () -> List<ProgramMembership> = { emptyList() }
}
