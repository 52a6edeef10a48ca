/*
 * Base for image sources that load through Glide as a bitmap or a file and serialize to JSON with
 * the shared Gson. The serialized "type" field is what SourceParser checks to pick the subclass.
 */
package biz.i20.campuzcore.image.source

import android.content.Context
import android.graphics.Bitmap
import biz.i20.campuzcore.util.ZalveroUtils
import com.bumptech.glide.RequestBuilder
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * Immutable image source.
 */
abstract class ImageSource2(
    @SerializedName("type")
    private val type: String
) {

    abstract fun loadBitmap(ctx: Context): RequestBuilder<Bitmap>

    abstract fun loadFile(ctx: Context): RequestBuilder<File>

    /**
     * Gson serializes the runtime subclass, so its own fields go along with type.
     */
    fun toJson() : String {
        return ZalveroUtils.gson.toJson(this)
    }
}
