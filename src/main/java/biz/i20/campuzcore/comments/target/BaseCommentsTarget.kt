/*
 * Base for an entity that can be commented on: it posts a comment for the target through the API
 * and reloads the target's comment list, turning the JSON response into Comment objects.
 * submitComment chains postComment and then loadComments2, so the list it emits is the one fetched
 * after posting, and the post result itself is not used. Each successful load switches to the main
 * thread and calls onCommentsUpdated, which subclasses extend to refresh their views. Subscription
 * tracking is delegated to the owning CommentsComponent, so disposables share its lifetime.
 */
package biz.i20.campuzcore.comments.target

import android.view.View
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.comments.CommentsComponent
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.data.api.model.comment.CommentRequest
import biz.i20.campuzcore.model.auth.dto.comment.CommentResult
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.comment.Comment
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import app.subscription.Trackable
import app.view.setVisibleOrGone
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class BaseCommentsTarget(
    val commentsComponent : CommentsComponent,
    val target : EntityNode
): Trackable {
    val activity = commentsComponent.activity

    fun submitComment(text: String): Single<List<Comment>> {
        return postComment(text).flatMap {
            reloadComments(this, it)
        }
    }

    /**
     * Ignores commentResult and simply reloads the given target's comments.
     */
    private fun reloadComments(
        commentsTarget: BaseCommentsTarget,
        commentResult: CommentResult
    ): Single<List<Comment>> {
        return commentsTarget.loadComments2()
    }

    fun postComment(text: String): Single<CommentResult> {
        // With no current user database object the author is null, and an empty name is sent.
        val author = UserManager.getCurrent()
            .userDatabaseObject?.let { entity ->
                UserProfile(entity)
            }

        val commentRequest = CommentRequest(
            author = author?.fullName ?: "",
            content = text,
            date = NetworkClock.trueTimeSeconds
        )
        return api.addComment(targetType, targetId, commentRequest)
            .unwrapResponse()
    }

    fun loadComments2(): Single<List<Comment>> {
        // Parsing and mapping run on whatever scheduler the API single uses. Only
        // onCommentsUpdated and downstream observers are moved to the main thread.
        return api.getComments(contentId = targetId, type = targetType)
            .map { parseComments(it) }
            .map { wrapEntities(it) }
            .map { toComments(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(this::onCommentsUpdated)
    }

    abstract fun isCommentEnabled(): Boolean
    abstract val view: View

    /**
     * Open so subclasses can apply other rules for showing the comment input.
     */
    open fun applyInputWrapperVisibility(commentsComponent: CommentsComponent) {
        val inputWrapper = commentsComponent.binding.inputWrapper
        inputWrapper.setVisibleOrGone(isCommentEnabled())
    }

    /**
     * Initialized in declaration order during base construction, as is api, so both are ready
     * before any subclass init block runs.
     */
    private val targetId = target.id
    private val targetType = target.type

    /**
     * A missing items key or a non-array value yields an empty list instead of an error. Each
     * array element must be a JSON object, or asJsonObject throws.
     */
    private fun parseComments(response: JsonObject): List<Item> {
        val list = response.get("items")
        return list?.let { items ->
            val parser = EntityParser.current()
            when {
                items.isJsonArray -> parser.parseEntitiesOutside(
                    items.asJsonArray.map { it.asJsonObject },
                    ""
                )
                else -> mutableListOf()
            }
        } ?: mutableListOf()
    }

    private fun wrapEntities(models: List<Item>): List<EntityNode> {
        return models.map { model -> EntityNode(model) }
    }

    private fun toComments(entities: List<EntityNode>): List<Comment> {
        return entities.map { wrapper -> Comment(wrapper) }
    }

    /**
     * Bubbles an update tagged with the comment key for this target's id and type, so other
     * components can refresh.
     */
    protected open fun onCommentsUpdated(comments: List<Comment>) {
        commentsComponent.bubbleEvent(
            EventFactory
                .specialEntityUpdated(targetId, targetType,
                    listOf("comment")
                )
        )
    }

    private val api = ZalveroApiManager.current()
    override val compositeDisposable get() = commentsComponent.compositeDisposable
    override val taggedSubscriptions get() = commentsComponent.taggedSubscriptions
    /**
     * Delegates to the extension below, which calls track() on the disposable with the component
     * as receiver, so the component does the tracking.
     */
    override fun track(disposable: Disposable) = disposable.track()
    /**
     * JvmName is needed because this extension would otherwise compile to the same JVM signature
     * as track(Disposable).
     */
    @JvmName("trackReceiver") fun Disposable.track() = commentsComponent.run { track() }
    override fun trackWithTag(subscriptionTag: String, disposable: Disposable) =
        commentsComponent.trackWithTag(subscriptionTag, disposable)
    override fun addToComposite(disposable: Disposable) =
        commentsComponent.addToComposite(disposable)
    override fun disposeTag(subscriptionTag: String) =
        commentsComponent.disposeTag(subscriptionTag)
}
