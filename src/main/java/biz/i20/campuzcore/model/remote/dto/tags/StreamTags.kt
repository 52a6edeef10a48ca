package biz.i20.campuzcore.model.remote.dto.tags

import com.google.gson.annotations.SerializedName

/**
 * The hashtags of a stream or fragment.
 */
class StreamTags(@SerializedName("tags") val tags: List<String> = emptyList())
