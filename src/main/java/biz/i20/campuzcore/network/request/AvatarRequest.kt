/*
 * Gson sends only name and data; the Transient file and deleteSource stay local.
 */
package biz.i20.campuzcore.network.request

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * A new avatar image, Base64 encoded.
 */
class AvatarRequest(
    @Transient val file: File,
    @Transient val deleteSource: Boolean,
    data: ByteArray
) {
    @SerializedName("name")
    val name: String = file.name

    /**
     * The bytes are read as US-ASCII, the alphabet Base64 uses.
     */
    @SerializedName("data")
    val data: String = String(data, Charsets.US_ASCII)
}
