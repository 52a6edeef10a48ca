package biz.i20.campuzcore.model.fragment

import com.google.gson.annotations.SerializedName

/**
 * A fragment cut from a data layer: start and length in the layer's time units.
 */
class FragmentRequest(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("data_layer_id") val dataLayerId: Int,
    @SerializedName("start") val start: Long,
    @SerializedName("length") val length: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String
)
