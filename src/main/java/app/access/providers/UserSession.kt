package app.access.providers

import app.common.data.remote.api.access.config.UserSession as SessionConfig

/**
 * The signed-in user as the data layer sees it, read from the providers the app set.
 */
object UserSession {
    fun userId(): Int = SessionConfig.userIdProvider()

    /** Private content is shown to signed-in users only. */
    fun privateFlag(): Boolean = SessionConfig.loggedInProvider()

    fun programs(): List<ProgramMembership> = SessionConfig.membershipsProvider()
}
