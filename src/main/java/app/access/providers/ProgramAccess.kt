package app.access.providers

import app.access.EntityRepository

/**
 * Who may see a program's content.
 */
object ProgramAccess {
    /** A stored program that is not marked private. */
    fun isPublic(programId: Int): Boolean =
        EntityRepository.findEntity("program", programId)?.getBoolean("isPrivate")?.not() ?: false
}

/**
 * Content is narrowed to the user's programs once the user belongs to any.
 */
fun programFilterEnabled(): Boolean = UserSession.programs().isNotEmpty()
