/*
 * Fetches channels from the server API and parses each JSON object into a Channel. It then drops
 * some channels by type and feature flags and sorts the rest with ChannelComparator, reversed.
 * loadChannelJsons reuses the same request but returns the raw JSON list, with no filtering or
 * sorting.
 */
package biz.i20.campuzcore.channel.create

import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel
import com.google.gson.JsonObject
import io.reactivex.Single

object ChannelRepository {

    fun loadChannels(): Single<List<Channel>> {
        return loadChannelsFromServer()
            .map {
                map(it)
            }
            .map {
                filter(it)
            }
            .map {
                sort(it)
            }
    }

    fun loadChannelJsons(): Single<List<JsonObject>> {
        return loadChannelsFromServer()
            .map(ListResponse<JsonObject>::data)
    }

    private fun filter(list: List<Channel>): List<Channel> {
        // Flags are read once per load and shared by every channel in the list; tech-support
        // channels are hidden when their flag is enabled.
        val hideFeedbackChannelFromList = !FeatureFlags.isEnabled("feedbackChannelOnChannelList")
        val hideFeedChannelFromList = !FeatureFlags.isEnabled("showFeedOnChannelList")
        val hideTechSupportChannel = FeatureFlags.isEnabled("techSupportTeam")
        return list.filter {
            !shouldHideChannel(it, hideFeedbackChannelFromList, hideFeedChannelFromList, hideTechSupportChannel)
        }
    }

    private fun shouldHideChannel(
        channel: Channel,
        hideFeedback: Boolean,
        hideFeed: Boolean,
        hideTechSupport: Boolean
    ): Boolean {

        // FEED and TECH_SUPPORT depend only on their flags. FEEDBACK is hidden only if it has
        // posts and its flag is off. PERSONAL is hidden whenever it has no posts. Other types are
        // always kept.
        return when (channel.channelType) {
            Channel.ChannelType.FEED -> {
                hideFeed
            }
            Channel.ChannelType.FEEDBACK -> {
                channel.posts.isNotEmpty() && hideFeedback
            }
            Channel.ChannelType.PERSONAL -> {
                channel.posts.isEmpty()
            }
            Channel.ChannelType.TECH_SUPPORT -> {
                hideTechSupport
            }
            else -> {
                false
            }
        }
    }

    private fun sort(list: List<Channel>): List<Channel> {
        // After reversing, channels with posts come first, in descending created order of their
        // first post. Post-less channels follow by descending position; for example, positions 1
        // and 2 end as 2, then 1.
        return list.sortedWith(ChannelComparator()).reversed()
    }

    fun loadChannelsFromServer(): Single<ListResponse<JsonObject>> {
        return ZalveroApiManager.current().getChannels()
            .unwrapResponse()
    }

    fun map(response: ListResponse<JsonObject>): List<Channel> {
        return toChannelModels(response.data)
    }

    fun toChannelModels(entities: List<JsonObject>): List<Channel> {
        // Each parsed item is wrapped in an EntityNode, then in a Channel, keeping the parser's
        // order.
        return EntityParser.instance.parse(entities, "channel")
            .map {
                Channel(EntityNode(it))
            }
    }


}
