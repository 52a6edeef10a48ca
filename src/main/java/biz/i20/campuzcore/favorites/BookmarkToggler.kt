/*
 * Keeps an entity's bookmark flag in step between the local user tag repository and the API.
 * setFlag is the path keyed by type and id. It writes the flag locally first, then starts an add
 * or remove request registered under a process tag. If a request is already registered under that
 * tag, it calls disposeTag instead of starting another one. The node overrides (withFlag,
 * setFlagRemote) do the same local and remote work for an EntityNode and build the same tag format
 * through tagOf.
 */
package biz.i20.campuzcore.favorites

import app.subscription.Trackable
import app.subscription.addToWithTag
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.util.flags.FlagSetter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import io.reactivex.Single
import timber.log.Timber

internal class BookmarkToggler(rxTrackable: Trackable)
    : FlagSetter<EntityNode>(rxTrackable) {

    /**
     * Both collaborators are taken from their current() instances once, when the toggler is
     * constructed.
     */
    private val apiManager = ZalveroApiManager.current()
    private val flagRepository = UserTagManager.getCurrent()

    /**
     * Writes the flag for the node to the repository and returns that same node instance.
     */
    override fun withFlag(model: EntityNode, flagState: Boolean): EntityNode {
        flagRepository.setBookmarked(model, flagState)
        return model
    }

    /**
     * Сохранить флаг закладки локально
     */
    internal fun storeFlagLocally(entityType: String, entityId: Int, flagState: Boolean) {
        // Same repository write as withFlag, but keyed by id and type, so setFlag can use it
        // without having a node.
        flagRepository.setBookmarked(entityId, entityType, flagState)
    }

    /**
     * true adds the bookmark and false removes it; the returned Single emits the node that was
     * passed in, not one built from the response.
     */
    override fun setFlagRemote(model: EntityNode, flagState: Boolean): Single<EntityNode> {
        return if (flagState)
            addBookmark(model)
        else
            removeBookmark(model)
    }

    /**
     * Same add or remove choice, but the emitted node is parsed from the response data using
     * entityType.
     */
    internal fun requestFlagRemotely(entityType: String, entityId: Int, flagState: Boolean)
            : Single<EntityNode> {
        return if (flagState)
            addBookmarkById(entityType, entityId)
        else
            removeBookmarkById(entityType, entityId)
    }

    //Постановка задачи на апи
    fun setFlag(entityType: String, entityId: Int, flagState: Boolean) {
        // This is the key of the pending request in disposables() and has the same format as
        // tagOf.
        val tag = buildProcessTag(entityType, entityId)

        // The local write comes before the pending check, so the local flag follows the latest
        // call even when that call sends nothing.
        storeFlagLocally(entityType, entityId, flagState)
        Timber.d("Flag with tag $tag set to $flagState locally")

        //Если не в списке задач - добавить
        if (disposables()[tag] == null) {
            val disposable = requestFlagRemotely(entityType, entityId, flagState)
                    .doOnSuccess {
                        Timber.d("Flag with tag $tag set to $flagState remotely")
                    }.doOnError {
                        Timber.d("Failed to set flag with tag $tag to $flagState remotely")
                        // Freeing the tag on error means the next call starts a new request
                        // instead of taking the cancel branch.
                        disposeTag(tag)
                    }.subscribe({
                        // On success the tag is freed in the same way.
                        disposeTag(tag)
                    }, Timber::e)

            // Registering under the tag is what lets a second call see this request as still
            // pending.
            disposable.addToWithTag(tag, this)
        }
        else {
            disposeTag(tag)
            Timber.d("Canceled remote set flag with tag $tag to $flagState remotely")
        }
    }

    /**
     * Example: type "event" and id 5 give "bookmark_process_event_5".
     */
    override fun tagOf(model: EntityNode)
            = "bookmark_process_${model.type}_${model.id}"

    /**
     * Must give the same string as tagOf for a node with this type and id. entityType is part of it,
     * so entities of different types with equal ids keep separate pending slots.
     */
    fun buildProcessTag(entityType: String, entityId: Int)
            = "bookmark_process_${entityType}_${entityId}"

    /**
     * The response body is ignored on this path.
     */
    private fun addBookmark(entity: EntityNode): Single<EntityNode> {
        return apiManager
                .addToBookmarks(entity.type, entity.id)
                .map { passThroughAdded(entity, it) }
    }

    private fun addBookmarkById(entityType: String, entityId: Int): Single<EntityNode> {
        return apiManager
                .addToBookmarks(entityType, entityId)
                .map { parseAddedEntity(entityType, it) }
                .map { wrapAddedEntity(it) }
    }

    private fun removeBookmark(entity: EntityNode): Single<EntityNode> {
        return apiManager
                .removeFromBookmarks(entity.type, entity.id)
                .map { passThroughRemoved(entity, it) }
    }

    private fun removeBookmarkById(entityType: String, entityId: Int): Single<EntityNode> {
        return apiManager
                .removeFromBookmarks(entityType, entityId)
                .map { parseRemovedEntity(entityType, it) }
                .map { wrapRemovedEntity(it) }
    }

    /**
     * The response data is parsed as an entity of the requested type, using the type from the
     * request and not from the response.
     */
    private fun parseAddedEntity(entityType: String, response: EntityResponse<JsonObject>): Item {
        return EntityParser.current()
                .parseEntityOutside(entityType, response.data)
    }

    private fun wrapAddedEntity(item: Item) = EntityNode(item)

    /**
     * The response is unused; the caller's node passes through unchanged.
     */
    private fun passThroughAdded(entity: EntityNode, response: EntityResponse<JsonObject>): EntityNode {
        return entity
    }

    private fun parseRemovedEntity(entityType: String, response: EntityResponse<JsonObject>): Item {
        return EntityParser.current()
                .parseEntityOutside(entityType, response.data)
    }

    private fun wrapRemovedEntity(item: Item) = EntityNode(item)

    private fun passThroughRemoved(entity: EntityNode, response: EntityResponse<JsonObject>): EntityNode {
        return entity
    }
}
