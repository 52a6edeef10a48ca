package biz.i20.campuzcore.feature.service.messaging.push

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.domain.remote.EntityRepository
import biz.i20.data.database.entity.Action
import io.reactivex.Single

object PushUtils {

    /**
     * The action that opens the screen of the entity a push names: the stored entity when there
     * is one, else the entity loaded from the server.
     */
    fun getActionObjectForEntity(id: Int, type: String): Single<Action> {
        val stored = app.access.EntityRepository.findEntity(type, id)
        val entity = if (stored != null) Single.just(stored) else EntityRepository.getCurrent().loadEntityById(type, id)
        return entity.map { ActionFactory.entityAction(it) }
    }
}
