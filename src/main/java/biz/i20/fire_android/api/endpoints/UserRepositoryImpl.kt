/*
 * Implements UserRepository with BaseRepository helpers. Comments go through executeOnStore, while
 * avatars and label edits go through fireApiRequest, and avatar Singles are kept per user id for
 * the instance's lifetime.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.api.BaseRepository
import biz.i20.fire_android.emoji.UserComment
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.activity.Person
import biz.i20.fire_android.activity.PersonData
import biz.i20.fire_android.activity.UserLabel
import io.reactivex.Single
import java.util.HashMap

class UserRepositoryImpl : BaseRepository(), UserRepository {

    private val userIdAvatarMap: MutableMap<Int, Single<String>> = HashMap()

    override fun submitComment(request: Reaction): Single<UserLabel> = executeOnStore { api ->
        api.postLabel(request)
    }

    /**
     * Only the first call for a user id builds a Single. Later calls return that same stored
     * Single object.
     */
    override fun getAvatar(userId: Int): Single<String> {
        return userIdAvatarMap.getOrPut(userId) {
            getPersonDetails(userId)
        }
    }

    /**
     * Both a failed request and a null avatar become an empty string, so subscribers see no error
     * here.
     */
    private fun getPersonDetails(userId: Int) =
        fireApiRequest { api -> api.getPerson(userId) }
            .map(::toPersonData)
            .map(::toAvatar)
            .onErrorReturn(::emptyAvatarOnError)

    /**
     * The new text is combined with the comment's timestamp and order, and the result is sent
     * keyed by the comment's rank.
     */
    override fun editLabel(originId: Int, userComment: UserComment, text: String?): Single<UserLabel> {
        val reaction = Reaction.createFromValues(
            originId,
            userComment.timestamp,
            text,
            userComment.order
        )

        return fireApiRequest { api -> api.updateLabel(userComment.rank, reaction) }
    }

    private fun toPersonData(person: Person) = person.data

    private fun toAvatar(personData: PersonData) = personData.avatar ?: ""

    private fun emptyAvatarOnError(throwable: Throwable) = ""

}
