/*
 * Contract for creating a post from optional text and optional images, yielding the created post.
 */
package biz.i20.campuzcore.channel.post.contract

import biz.i20.data.database.`object`.wrapper.media.ImageMedia as AssetImage
import biz.i20.data.database.channel.model.Post
import io.reactivex.Single

interface PostCreator {
    fun createPost2(text: String?, attachments: List<AssetImage>?): Single<Post>
}
