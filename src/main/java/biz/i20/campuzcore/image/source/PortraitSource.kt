/*
 * Image source that stores only a user id and loads that user's profile picture through
 * AvatarLoader. Its companion both parses JSON tagged "portrait" and supplies that tag to the
 * constructor through getType.
 */
package biz.i20.campuzcore.image.source

import android.content.Context
import android.graphics.Bitmap
import app.access.EntityRepository
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.data.database.entity.EntityNode
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * User photo from its profile information.
 */
class PortraitSource(

    @SerializedName("uid")
    private val uid : Int

) : ImageSource2(getType()) {

    /**
     * The companion supplies "portrait" as the type used both in the constructor and by parsing.
     */
    companion object : SourceParser<PortraitSource>("portrait", PortraitSource::class.java)

    /**
     * Looked up again on every access. An unknown uid yields an empty EntityNode, which
     * AvatarLoader receives instead of null.
     */
    private val userQuery : EntityNode
    get() {
        return EntityRepository.findEntity("user", uid) ?: EntityNode()
    }

    override fun loadBitmap(ctx: Context): RequestBuilder<Bitmap> {
        return Glide.with(ctx).asBitmap().let { it ->
            AvatarLoader.applyUserImage(it, userQuery)
        }
    }

    /**
     * Same user lookup as loadBitmap, but the request is built as a file download.
     */
    override fun loadFile(ctx: Context): RequestBuilder<File> {
        return Glide.with(ctx).asFile().let { it ->
            AvatarLoader.applyUserImage(it, userQuery)
        }
    }
}
