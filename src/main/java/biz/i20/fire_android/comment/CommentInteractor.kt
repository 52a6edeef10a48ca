/*
 * Submits a new comment for one video and turns the server's reply into label data, while holding
 * the text last typed into the comment input. The request runs on the I/O scheduler and the reply
 * is mapped on the computation scheduler.
 */
package biz.i20.fire_android.comment

import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.session.UserSession
import biz.i20.fire_android.emoji.UserLabelData
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.model.Reaction
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Contains business logic
 */
class CommentInteractor(
        private val videoId: Int,
        private val labelService: UserRepository,
        private val userSession: UserSession
) {

    /**
     * Set by the presenter's text watcher; read on send and by LabelTracker when the input loses
     * focus.
     */
    var text: CharSequence? = null



    private fun toUserComment(labelResponse: UserLabel): UserLabelData {
        val userLabel = UserLabel()

        userLabel.id = labelResponse.id
        userLabel.profileId = userSession.userId

        userLabel.created = labelResponse.created
        userLabel.positionSeconds = labelResponse.positionSeconds
        userLabel.comment = labelResponse.comment
        userLabel.type = labelResponse.type

        return UserLabelData(userLabel, "", true, null)
    }


     fun createComment(timeMillis: Long?, message : String): Single<UserLabelData> {

        // Drops the remainder, so 12_345 ms becomes 12 s, and a null time stays null.
        val timeSeconds = timeMillis?.div(1000)?.toInt()

        val label = Reaction.createFromSource(videoId, timeSeconds, null, message)

        return labelService.submitComment(label)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { toUserComment(it) }
    }
}
