package biz.i20.campuzcore.attach.menu.actions.label

import com.google.gson.annotations.SerializedName

/**
 * A like put on a stream.
 */
class LabelRequest(@SerializedName("stream_id") val streamId: Int)
