/*
 * Posts a message to a channel optimistically: a placeholder post is built from the text and the
 * session user, shown in the adapter at once, and then replaced there by the server's post after
 * the chat API call succeeds. The placeholder and the server result are linked only by the
 * placeholder's id string, which updateSent hands to the adapter.
 */
package biz.i20.campuzcore.channel.post

import app.calendar.util.ResourceUtils
import biz.i20.campuzcore.domain.data.model.channel.post.ChannelPostRequest
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.channel.post.contract.PostCreator
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.media.ImageMedia as AssetImage
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.education.UserProfile
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ChannelPostSender(private val channel: Channel,
                        private val adapter: PostMessagesAdapter<*>) : PostCreator{
    private fun createTemporaryPost(text: String?): EntityObject {
        val userObj = UserSession.current().userDatabaseObject

        // With no user object in the session, every author field set below is stored as null.
        val userProfile = if (userObj != null) {
            UserProfile(userObj)
        } else {
            null
        }

        val entityNode = EntityObject()
        // random id, replaced once the server returns the created post
        entityNode.generatedId = (1000000000*Math.random()).toInt()

        // Name and info are set only for non-blank text, so an attachments-only post carries no
        // text fields.
        if (text != null) {
            if (!text.isBlank()) {
                entityNode.setValue("name", ResourceUtils.md5(text))
                entityNode.setValue("info", text)
            }
        }

        entityNode.setValue("created", NetworkClock.trueTimeSeconds)
        entityNode.setValue("authorName", userProfile?.name)
        entityNode.setValue("authorSurName", userProfile?.surName)
        entityNode.setValue("authorImageUrl", userProfile?.imageUrl)
        entityNode.setValue("author", userProfile?.id)

        return entityNode
    }

    private fun updateSent(post: Post, temporaryId: String) {
        adapter.updatePost(temporaryId, post)

    }

    /**
     * The placeholder is added when this method is called, before anything subscribes to the
     * returned Single; only doOnSuccess, on the main thread, swaps in the parsed server post.
     */
    override fun createPost2(text: String?, attachments: List<AssetImage>?): Single<Post> {
        val temporalPost = Post(createTemporaryPost(text))
        adapter.addPost(temporalPost, true)
        // Null attachments are sent as a null id list; otherwise only each image's id is sent.
        return ZalveroApiManager.current()
            .getChatApi()
            .createPost(channel.id, ChannelPostRequest.post(text, attachments?.map { it.id }))
            .throwErrorsIfExists()
            .map { EntityObject(ZalveroNgWrapper.current().parseEntityOutside("post", it.data)) }
            .map { Post(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                updateSent(it, temporalPost.id.toString())
            }
    }
}
