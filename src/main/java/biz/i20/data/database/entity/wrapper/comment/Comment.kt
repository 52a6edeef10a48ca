/*
 * Reads a comment's text, author and creation time from its entity node on each access, from the
 * "info", "author" and "created" params.
 */
package biz.i20.data.database.entity.wrapper.comment

import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.EntityWrapper
import org.threeten.bp.LocalDateTime

/**
 * A comment: its text, its author and when it was written.
 */
class Comment(entity: EntityNode) : EntityWrapper<Comment>(entity, ::Comment) {

    val content: String get() = entity.getString("info")

    val authorId: Int get() = entity.getInt("author")

    /**
     * The related "user" entity whose id equals authorId; null when none matches.
     */
    val author: UserProfile?
        get() = entity.relatedOfType("user").firstOrNull { it.id == authorId }?.let(::UserProfile)

    val date: LocalDateTime get() = entity.getDateTime("created")

    override fun hashCode(): Int = entity.hashCode()
}
