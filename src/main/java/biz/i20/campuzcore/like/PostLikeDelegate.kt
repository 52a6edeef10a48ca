/*
 * Like toggling for channel posts through the same three FlagSetter overrides. It also serves as
 * the PostMarker, whose setSending passes the sending flag to the inherited setFlag. isSelected
 * holds the liked value, and the position field is moved by one as the count.
 */
package biz.i20.campuzcore.like

import app.subscription.Trackable
import biz.i20.campuzcore.channel.post.contract.PostMarker
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.flags.FlagSetter
import biz.i20.data.database.channel.model.Post
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class PostLikeDelegate(rxTrackable: Trackable) : FlagSetter<Post>(rxTrackable), PostMarker {

    private val api = ZalveroApiManager.current()

    override fun setSending(post: Post, sending: Boolean) {
        setFlag(post, sending)
    }

    private fun removeLike(post: Post): Single<Post> {
        return api.getChatApi().removeLike(post.id)
            .observeOn(AndroidSchedulers.mainThread()).map { post }
    }

    private fun addLike(post: Post): Single<Post> {
        return api.getChatApi().addLike(post.id)
            .observeOn(AndroidSchedulers.mainThread()).map { post }
    }

    private fun chooseLikeRequest(post: Post, like: Boolean): Single<Post> {
        return if (like) addLike(post) else removeLike(post)
    }

    private fun applyLikeState(post: Post, like: Boolean): Post {
        post.apply {
            this.isSelected = like
            // The post is changed in place and returned as the same instance: position 3 becomes 4
            // on like and 2 on unlike.
            this.position = this.position + if (like) 1 else -1
        }
        return post
    }

    override fun tagOf(model: Post): String {
        return "post_like_process_${model.id}"
    }

    override fun withFlag(model: Post, like: Boolean): Post {
        return applyLikeState(model, like)
    }

    override fun setFlagRemote(model: Post, like: Boolean): Single<Post> {
        return chooseLikeRequest(model, like)
    }


}
