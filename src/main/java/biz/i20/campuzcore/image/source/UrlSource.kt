/*
 * Image source holding a plain URL string that Glide loads directly. Its companion parses JSON
 * whose type is "url".
 */
package biz.i20.campuzcore.image.source

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * Get bitmap from the given url.
 */
class UrlSource(
    @SerializedName("url")
    private val url : String
) : ImageSource2(getType()) {

    /**
     * The companion gives "url" as the type the constructor writes and parsing checks.
     */
    companion object : SourceParser<UrlSource>("url", UrlSource::class.java)

    override fun loadBitmap(ctx: Context): RequestBuilder<Bitmap> {
        return Glide.with(ctx).asBitmap().load(url)
    }

    /**
     * The same URL is used for both requests; only the result type differs.
     */
    override fun loadFile(ctx: Context): RequestBuilder<File> {
        return Glide.with(ctx).asFile().load(url)
    }
}
