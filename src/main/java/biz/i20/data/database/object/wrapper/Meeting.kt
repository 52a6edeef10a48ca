/*
 * Wraps a meeting entity node and exposes its fields as lazy properties, each read from the node
 * on first access and then cached. Start and end dates come from the "dateStart" and "dateEnd"
 * keys as LocalDateTime, ZonedDateTime and long values. Participant nodes become InvitationEntry
 * objects, and the author id is found among those entries. The "userTopics" JSON string is parsed
 * by Gson into UserTopic objects. Plain get functions mirror the properties.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.education.InvitationEntry
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

class Meeting(entity: EntityObject) : EntityWrapper<Meeting>(entity, ::Meeting) {

    companion object

    /**
     * When no active author entry exists, getAuthorId yields -1, so in that case only a userId of
     * -1 matches.
     */
    fun isAuthor(userId: Int): Boolean = getAuthorId() == userId

    /** The invited users. */
    val participants: List<EntityObject> get() = entity.participants

    /**
     * Picks the first entry that has AUTHOR status and is active, and returns its id, or -1 when
     * there is none.
     */
    fun getAuthorId(): Int = getEntries()
        .firstOrNull { it.status == InvitationEntry.InvitationStatus.AUTHOR && it.isActive }?.id ?: -1

    /**
     * Groups are kept in the "comment" field, so getGroups and groups both return that string.
     */
    fun getGroups(): String? = comment
    /**
     * JvmName gives each property getter a distinct JVM name, so it does not clash with the
     * explicit get function of the same name.
     */
    @get:JvmName("groupsValue")
    val groups: String? get() = comment
    fun getDateEndMillis(): Long? = dateEndMillis
    fun getDateStartMillis(): Long = dateStartMillis
    fun getLocation(): DateRangeList? = location
    fun getInfo(): String? = info
    fun getFormat(): ContentFormat? = format
    fun getName(): String? = name
    fun getEntries(): List<InvitationEntry> = entries
    fun getTopics(): List<UserTopic> = topics
    fun getUserTopics(): String? = userTopics

    private val startDate: LocalDateTime? by lazy { entity.getDateTime("dateStart") }

    private val endDate: LocalDateTime? by lazy { entity.getDateTime("dateEnd") }

    @get:JvmName("dateStartMillisValue")
    val dateStartMillis: Long by lazy { entity.getLong("dateStart") }
    @get:JvmName("dateEndMillisValue")
    val dateEndMillis: Long? by lazy { entity.getLong("dateEnd") }

    private val startTime: ZonedDateTime? by lazy { entity.getDate("dateStart") }

    private val endTime: ZonedDateTime? by lazy { entity.getDate("dateEnd") }

    /**
     * Holds epoch seconds, as returned by toEpochSecond on the "dateStart" date.
     */
    private val startTimeMillis: Long by lazy { entity.getDate("dateStart").toEpochSecond() }

    private val endTimeMillis: Long by lazy { entity.getDate("dateEnd").toEpochSecond() }

    @get:JvmName("nameValue")
    val name: String by lazy { entity.getString("name") }

    @get:JvmName("infoValue")
    val info: String by lazy { entity.getString("info") }

    /**
     * This contains the @meetingGroupIds
     */
    private val comment: String? by lazy { entity.getString("comment") }

    private val place: EntityObject? by lazy { entity.relatedOfType("place").firstOrNull() }

    @get:JvmName("entryList")
    val entries: List<InvitationEntry> by lazy { entity.participants.map { InvitationEntry(it) } }

    @get:JvmName("locationValue")
    val location: DateRangeList by lazy {
        DateRangeList.fromEntities(entity.dates)
    }

    @get:JvmName("formatValue")
    val format: ContentFormat? by lazy { ContentFormat.fromMachineName(entity.getString("format")) }

    private val meetingCategory: String? by lazy { entity.getString("meetingCategory") }

    @get:JvmName("userTopicsValue")
    private val userTopics: String? by lazy { entity.getStringOr("userTopics", "[]") }

    @get:JvmName("topicsValue")
    val topics: List<UserTopic> by lazy {
        // The TypeToken keeps the generic List<UserTopic> type, which Gson needs because the
        // element type is erased at runtime.
        val type = object : TypeToken<List<UserTopic>>() {}.type
        Gson().fromJson<List<UserTopic>>(getUserTopics(), type)
    }

    /**
     * Wrapper class to store information about granting access.
     */
    data class Access(
        @SerializedName("operation") private val operation: String? = null,
        @SerializedName("roles") private val roles: List<Int>? = null,
        @SerializedName("allRoles") private val allRoles: Boolean = false
    ) {
        /** The ids of the roles the rule names. */
        val roleIds: List<Int> get() = roles.orEmpty()
    }


    /**
     * Topics of a user, parsed from the userTopics JSON.
     */
    data class UserTopic(@SerializedName("id") private var id: Int, @SerializedName("topics") private var topics: List<String>) {
        /**
         * These explicit accessors expose the private fields that Gson fills in during parsing.
         */
        fun getId(): Int {
            return id
        }

        fun getTopics(): List<String> {
            return topics
        }
    }
}
