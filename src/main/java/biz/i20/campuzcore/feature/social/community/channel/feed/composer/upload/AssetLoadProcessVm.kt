/*
 * Holds one queued asset load: its query number, source file, mutable load state and the asset
 * once it is loaded.
 */
package biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload

import biz.i20.campuzcore.chat.gallery.item.ImageLoadState
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import java.io.File

data class AssetLoadProcessVm<ASSET : MediaItem<*>>(val queryNum: Int,
                                                    val file: File,
                                                    var status: ImageLoadState = ImageLoadState.IDLE,
                                                    var asset: ASSET? = null) {

    /**
     * Ignores queryNum, so entries with different numbers can still match, and two entries with
     * null assets compare equal on id.
     */
    fun matches(other: AssetLoadProcessVm<ASSET>): Boolean {
        return other.status == status && other.file == file && other.asset?.id == asset?.id
    }
}
