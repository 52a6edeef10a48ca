/*
 * Holds the draft of an image post for one channel, made of the uploaded image asset and the text,
 * and sends it. createAssetFrom queues the file for upload and emits the resulting media, but does
 * not store it. The caller must pass that media back through setAsset. sendPost reads whatever
 * asset and text are current when it is called, then maps the API response to a Post.
 */
package biz.i20.campuzcore.channel.post.image

import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm as AssetLoadProcess
import biz.i20.campuzcore.asset.upload.AssetQueue
import biz.i20.campuzcore.domain.data.model.channel.post.ChannelPostRequest
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.chat.gallery.item.ImageLoadState
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import io.reactivex.Single
import java.io.File

class ImagePostInteractor(private val channelId: Int) {

    private var asset: ImageMedia? = null
    private var text: String = ""

    fun createAssetFrom(file: File): Single<ImageMedia> {
        // The upload starts in the LOADING state and runs through the shared AssetQueue instance.
        val p = AssetLoadProcess<ImageMedia>(
                0,
                file = file,
                status = ImageLoadState.LOADING
        )
        return AssetQueue.instance().enqueue(p)
    }

    fun setAsset(asset: ImageMedia?) {
        this.asset = asset
    }

    fun setText(text: String) {
        this.text = text
    }

    fun sendPost(): Single<Post> {
        // The feature flag is read on every send, so a change takes effect on the next post.
        val accessType = if (FeatureFlags.isEnabled("sendPostAsPrivateToFeedChannel")) {
            "private"
        } else "public"

        // With no asset, or an asset without an id, the attachment list is empty and the post
        // carries text only. Otherwise the asset's id is the single attachment.
        val request = ChannelPostRequest.post(
                text = text,
                attachments = listOfNotNull(asset?.id),
                accessType = accessType
        )

        return ZalveroApiManager
                .current()
                .getChatApi()
                .createPost(channelId, request)
                .unwrapResponse()
                // Parse the response data as a post entity
                .map { EntityParser.current().parseEntityOutside("post", it.data) }
                .map(::EntityNode)
                .map(::Post)
    }
}
