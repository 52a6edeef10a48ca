/*
 * Declares user operations as Singles: posting a Reaction as a label, looking up an avatar string
 * by user id, and editing an existing label.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.emoji.UserComment
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.activity.UserLabel
import io.reactivex.Single

interface UserRepository {
    fun submitComment(request: Reaction): Single<UserLabel>
    fun getAvatar(userId: Int): Single<String>
    fun editLabel(originId: Int, userComment: UserComment, text: String?): Single<UserLabel>
}
