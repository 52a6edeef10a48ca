/*
 * Resolves a chat channel and bundles it with the current user and a socket prepared for that
 * channel. prepareChannelData first gets a Channel from requestChannel and then maps it through
 * prepareData. A channel that is already typed is used as it is, and an UNDEFINED one is fetched
 * again by id. With no channel, the personal channel of user is fetched. With neither, the Single
 * fails with the localized unknown-error message.
 */
package biz.i20.campuzcore.chat.channel.prepare

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.auth.session.ZalveroUserManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Channel.ChannelType
import biz.i20.data.database.education.UserProfile
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ChannelInteractor(
    private val channel: Channel?,
    private val user: UserProfile?,
    private val me: UserProfile?,
    private val api: ZalveroApiManager
) {
    companion object {}

    private fun requestChannel(): Single<Channel> {
        val c = channel
        return when {
            // The channel takes priority: user is consulted only when no channel was given.
            c == null -> {
                when (val u = user) {
                    null -> Single.error(RuntimeException(appContext().getString(StringRes.unknown_error)))
                    else -> mapChannel(api.getPersonalChannel(u.id))
                }
            }
            c.isChannelType(ChannelType.UNDEFINED) -> mapChannel(api.getChannel(c.id))
            else -> Single.just(c)
        }
    }

    /**
     * Fetched responses are observed on the Android main thread, so parsing, wrapping and the
     * later prepareData mapping run there.
     */
    private fun mapChannel(channelSource: Single<EntityResponse<JsonObject>>): Single<Channel> {
        return channelSource.throwErrorsIfExists()
            .observeOn(AndroidSchedulers.mainThread())
            .map { parseChannel(it) }
            .map { Channel(it) }
    }

    /**
     * Parses the response data as a "channel" entity using the current wrapper instance.
     */
    private fun parseChannel(response: EntityResponse<JsonObject>): EntityObject {
        return EntityObject(
            ZalveroNgWrapper.current().parseEntityOutside(
                "channel",
                response.data
            )
        )
    }

    fun prepareChannelData(): Single<ChannelPreparedData> {
        return requestChannel()
            .map { prepareData(it) }
    }

    /**
     * The socket is built synchronously inside the map for the resolved channel's id; me may be
     * null.
     */
    private fun prepareData(channel: Channel): ChannelPreparedData {
        return ChannelPreparedData(
            me,
            channel,
            ChannelSocketPrepareProcess(ZalveroUserManager.current())
                .prepareSocketSync(channel.id)
        )
    }
}
