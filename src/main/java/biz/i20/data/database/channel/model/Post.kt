package biz.i20.data.database.channel.model

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.EntityWrapper
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * A post of a channel feed. Likes of the post are kept in [position] (count) and [isSelected]
 * (liked by the current user), both changed in place when the user toggles a like.
 */
class Post(entity: EntityNode) : EntityWrapper<Post>(entity, ::Post) {

    val name: String get() = entity.getString("name")

    val info: String get() = entity.getString("info")

    val imageUrl: String get() = entity.getString("imageUrl")

    /**
     * Creation time in seconds.
     */
    val created: Long get() = entity.getLong("created")

    val rank: Int get() = entity.getInt("rank")

    var position: Int
        get() = entity.getInt("likesCount")
        set(value) = entity.setValue("likesCount", value)

    var isSelected: Boolean
        get() = entity.getBoolean("liked")
        set(value) = entity.setValue("liked", value)

    var commentsCount: Int
        get() = entity.getInt("commentsCount")
        set(value) = entity.setValue("commentsCount", value)

    val authorId: Int get() = entity.getInt("author")

    val isAuthoredByMe: Boolean get() = authorId != 0 && authorId == UserManager.getCurrent().getMyUniqueNumberOrLoad()

    /**
     * Images attached to the post.
     */
    val assets: List<ImageMedia> get() = entity.assets.map(::ImageMedia)

    /**
     * The user or channel the post is shown under.
     */
    @get:JvmName("assetImage")
    val assetImage: EntityNode? get() = entity.relatedOfTypes("user", "channel").firstOrNull()

    fun getAssetImage(): EntityNode? = assetImage

    fun getAuthor(): UserProfile? = entity.relatedOfType("user").firstOrNull { it.id == authorId }?.let(::UserProfile)

    @get:JvmName("author")
    val author: UserProfile? get() = getAuthor()

    fun getAccessType(): String = entity.getString("accessType")

    fun getCreatedDate(): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochSecond(created), ZoneId.systemDefault())

    fun hasSameAuthor(other: Post): Boolean = authorId == other.authorId
}
