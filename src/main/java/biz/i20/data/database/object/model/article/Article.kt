/*
 * Wraps one entity node as an article and reads its fields by key on demand. Most fields are lazy,
 * so each key is read once and then cached. Getter properties such as status, likes, liked and
 * creation date read the entity again on every access. Message and event counts come from counters
 * built from the same entity. The raw publication status string maps to Status.
 */
package biz.i20.data.database.`object`.model.article

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.`object`.model.events.EventCounter
import biz.i20.data.database.entity.wrapper.counter.MessageCountable
import biz.i20.data.database.`object`.model.messages.MessageCounter
import biz.i20.data.database.`object`.wrapper.ContentFormat
import biz.i20.data.database.`object`.wrapper.EntityWrapper
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

class Article(entity: EntityObject): EntityWrapper<Article>(entity, ::Article), MessageCountable {

    /**
     * Supplies isMessagesCountShown and messagesCount for the MessageCountable contract.
     */
    private val messageCounter = MessageCounter(entity)

    private val eventCounter = EventCounter(entity)

    val programId : Int? by lazy(entity::programId)

    /**
     * Article title.
     */
    val name : String by lazy { entity["name"] }

    /**
     * Body text, see [format].
     */
    val info : String by lazy { entity["info"] }

    val date : ZonedDateTime by lazy { entity.getDate("date")}

    private val publicationDateMillis : Long by lazy { entity.getLong("publicationDate") }

    /**
     * The publicationDate key is exposed as a Long, a LocalDateTime and a ZonedDateTime. The
     * nullable forms let callers handle an article that has no publication date.
     */
    val publicationDate : Long? by lazy { entity.getLongOrNull("publicationDate") }

    val publicationLocalDate : LocalDateTime? by lazy { entity.getDateTimeOrNull("publicationDate") }

    val publicationDateTime : ZonedDateTime? by lazy { entity.getDateOrNull("publicationDate") }

    val imageUrl : String by lazy { entity["imageUrl"] }

    val imageUrlOrNull : String? by lazy { entity.getStringOrNull("imageUrl") }

    val imagePreviewUrl : String? by lazy { entity.getStringOrNull("imagePreviewUrl") }

    val imageId : Int by lazy { entity.getInt("image") }

    /**
     * Resolved through EntityRepository using imageId. It is null when no entity is found for that
     * id; otherwise the entity is wrapped as an Attachment.
     */
    val attachment : Attachment? by lazy { EntityRepository.findImage(imageId)?.let(::Attachment) }

    /**
     * Id of the author.
     */
    val author : Int by lazy { entity.getInt("author") }

    val format : ContentFormat by lazy { ContentFormat.fromMachineName(entity["format"]) }

    /**
     * True only when the id is positive and the format is PLAIN_TEXT. A non-positive id gives
     * false even if the format is plain text.
     */
    val isPlainTextContent : Boolean get() = (id > 0 && format == ContentFormat.PLAIN_TEXT)

    val publicationStatus : String get() = entity["publicationStatus"]

    /**
     * Not cached: it is parsed again on each read, so it follows changes to publicationStatus. For
     * example, "published" gives PUBLISHED.
     */
    val status : Status get() = Status.fromMachineName(publicationStatus)

    /**
     * The count is written to the shared eventCounter, and eventCount reads it back from there.
     */
    fun setEventCount(count: Int) = eventCounter.setEventCount(count)
    val eventCount: Int get() = eventCounter.eventCount

    /** Likes as the server counts them and whether the user likes it (kept by EntityLikeDelegate). */
    val likesCount: Int get() = entity.getInt("likesAmount")

    val isLiked: Boolean get() = entity.getBoolean("liked")

    /** When the article was created. */
    val creationDateTime: ZonedDateTime get() = entity.getDate("created")

    override val isMessagesCountShown: Boolean get() = messageCounter.isMessagesCountShown

    override val messagesCount: Int get() = messageCounter.messagesCount

    enum class Status(val machineName : String) {
        REJECTED("rejected"),
        IDLE_FOR_REVIEW("needs_review"),
        IDLE_FOR_PUBLISH("waiting_published"),
        PUBLISHED("published"),
        UNKNOWN("");

        companion object {
            fun fromMachineName(s : String?) : Status {
                // Searches the values in order for a matching machineName. A null or unlisted
                // string, such as "archived", falls back to UNKNOWN.
                return values().firstOrNull { it.machineName == s } ?: UNKNOWN
            }
        }
    }
}
