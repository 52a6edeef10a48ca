/*
 * Finds the tech support channel for the current user. It first searches the given channels for
 * one of tech support type that lists the user among its members. Only when none matches does it
 * fetch the channel from the API and parse it. The session, API and parser are taken from the
 * server info storage when the object is created.
 */
package biz.i20.campuzcore.chat.techsupport

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel
import io.reactivex.Single

class TechSupportInteractor {
  private val session: UserManager
  private val api: ZalveroApiManager
  private val parser: EntityParser

  init {
    val serverInfo = ZalveroServerInfoStorage.getInstanceWrapper()
    session = serverInfo.userSession
    api = serverInfo.apiManager
    parser = serverInfo.entityParser
  }

  private fun fetchTechSupportChannel() =
    api.getTechSupportChannel()
      .map { parser.parseEntityOutside("channel", it) }
      .map { EntityNode(it) }
      .map { Channel(it) }

  private fun isCurrentUserSupportMember(channel: Channel): Boolean {
    val userId = session.getMyUniqueNumberOrLoad()

    return if(channel.isChannelType(Channel.ChannelType.TECH_SUPPORT)) {
      // Compares each member's id with the current user's id read from the session.
      channel.members.any { it.id == userId }
    } else {
      false
    }
  }

  fun getTechSupportChannel(channels: List<Channel>): Single<Channel> {
    // find returns the first match, so if several channels qualify, the earliest one in the list
    // is used.
    val supportMemberChannel = channels.find(::isCurrentUserSupportMember)
    return if(supportMemberChannel == null) {
      fetchTechSupportChannel()
    } else {
      Single.just(supportMemberChannel)
    }
  }
}
