/*
 * Like toggling for entity nodes, built on FlagSetter through three overrides. withFlag builds the
 * local liked state, setFlagRemote sends the matching add or remove request, and tagOf names the
 * operation for each entity. Both the local and the remote path wrap the entity in a fresh
 * EntityLikeDelegate and return its entity.
 */
package biz.i20.campuzcore.like

import app.subscription.Trackable
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.flags.FlagSetter
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.campuzcore.like.EntityLikeDelegate
import io.reactivex.Single

class EntityLikeProcessor(rxTrackable: Trackable) : FlagSetter<EntityObject>(rxTrackable) {

    /**
     * Fetched once when the processor is built, so every later request goes through that same
     * manager.
     */
    private val api = ZalveroApiManager.current()

    private fun removeLike(counter: EntityLikeDelegate): Single<EntityLikeDelegate> {
        return api.removeLikeFromEntity(
            counter.entity.type,
            counter.entity.id
        ).map { counter }

    }

    private fun addLike(counter: EntityLikeDelegate): Single<EntityLikeDelegate> {
        return api.addLikeToEntity(counter.entity.type, counter.entity.id).map { counter }
    }

    private fun likeEntity(entity: EntityObject, like: Boolean): Single<EntityObject> {
        return EntityLikeDelegate(entity).run { if (like) addLike(this) else removeLike(this) }
            .map { it.entity }
    }

    private fun createLikeState(entity: EntityObject, like: Boolean): EntityLikeDelegate {
        return EntityLikeDelegate(entity).run { applyLikeState(this, like) }
    }

    private fun applyLikeState(counter: EntityLikeDelegate, like: Boolean): EntityLikeDelegate {
        counter.apply {
            liked = like
            // Worked example: count 5 becomes 6 on like and 4 on unlike, and liked is set to the
            // new value without checking the old one.
            count += if (like) 1 else -1
        }
        return counter
    }

    override fun tagOf(model: EntityObject): String {
        // Both id and type go into the tag, so entities of different types that share an id get
        // separate tags.
        return "like_process_${model.id}_${model.type}"
    }

    override fun withFlag(model: EntityObject, like: Boolean): EntityObject {
        return createLikeState(model, like).entity
    }

    override fun setFlagRemote(model: EntityObject, like: Boolean): Single<EntityObject> {
        return likeEntity(model, like)
    }

}
