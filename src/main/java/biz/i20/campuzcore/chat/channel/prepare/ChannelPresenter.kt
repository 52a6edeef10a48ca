/*
 * Builds a ChannelInteractor from an entity and exposes its prepared channel data as a Single, as
 * an EventAdapter with ChannelProgressItem as its factory. fromComponent takes the root node of a
 * ChannelFragment's component object. fromEntity passes that entity as the channel when its type
 * is "channel", or as the user when it is "user". The API manager and the current user are looked
 * up from their current instances when the interactor is created.
 */
package biz.i20.campuzcore.chat.channel.prepare

import biz.i20.campuzcore.auth.session.ZalveroUserManager
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.education.UserProfile
import io.reactivex.Single

class ChannelPresenter(
    private val interactor: ChannelInteractor
) : EventAdapter<ChannelProgressItem>(ChannelProgressItem) {
    companion object {

        fun fromComponent(c: ChannelFragment): ChannelPresenter {
            return fromEntity(c.componentObject.rootNode())
        }

        fun fromEntity(e: EntityObject): ChannelPresenter {
            return ChannelPresenter(
                createInteractor(
                    if (e.isType("channel")) Channel(e) else null,
                    if (e.isType("user")) UserProfile(e) else null
                )
            )
        }

        private fun createInteractor(
            channel: Channel?,
            user: UserProfile?
        ): ChannelInteractor {
            val api = ZalveroApiManager.current()
            // me stays null when the user manager has no database object.
            val me = ZalveroUserManager.getCurrent().userDatabaseObject?.let(::UserProfile)
            return ChannelInteractor(
                channel,
                user,
                me,
                api)
        }
    }

    fun getPreparedData(): Single<ChannelPreparedData> {
        return interactor.prepareChannelData()
    }
}
