package app.access.providers

/**
 * The user's membership of a program, with the roles held in it.
 */
data class ProgramMembership(
    val programId: Int,
    val roles: List<Int> = emptyList(),
    val isAdmin: Boolean = false
) {
    val id: Int get() = programId
}
