package biz.i20.data.database.channel.model

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.EntityWrapper

/**
 * A chat channel: its type, its members and its posts.
 */
class Channel(entity: EntityNode) : EntityWrapper<Channel>(entity, ::Channel) {

    val name: String get() = entity.getString("name")

    /** Order of the channel in lists. */
    val position: Int get() = entity.getInt("position")

    val channelType: ChannelType get() = ChannelType.fromMachineName(entity.getStringOrNull("channelType"))

    fun isChannelType(type: ChannelType): Boolean = channelType == type

    val posts: List<Post> get() = entity.posts().sortedByDescending { it.id }

    val members: List<UserProfile> get() = entity.relatedOfType("user").map(::UserProfile)

    /**
     * The other user of a personal channel.
     */
    val personalUser: UserProfile?
        get() = members.firstOrNull { it.id != UserManager.getCurrent().getMyUniqueNumberOrLoad() }

    fun findCurrentMember(): UserProfile? = members.firstOrNull { it.id == UserManager.getCurrent().getMyUniqueNumberOrLoad() }

    fun getSource(): EntityNode = entity

    /**
     * Posts newer than the last one read, whose id [lastReadPostId] gives for this channel's id.
     */
    fun countUnreadPosts(lastReadPostId: (Int) -> Int): Int {
        val lastRead = lastReadPostId(id)
        return posts.count { it.id > lastRead }
    }

    override fun hashCode(): Int = entity.hashCode()

    enum class ChannelType(val machineName: String) {
        FEED("feed"),
        FEEDBACK("feedback"),
        PERSONAL("personal"),
        DISCUSSION("discussion"),
        NOTIFICATION("notification"),
        TECH_SUPPORT("tech_support"),
        UNDEFINED("");

        companion object {
            fun fromMachineName(s: String?): ChannelType = values().firstOrNull { it.machineName == s } ?: UNDEFINED
        }
    }
}
