package biz.i20.campuzcore.data.api.model.dossier

import com.google.gson.annotations.SerializedName

/**
 * A video set (dossier) of the broadcast module.
 */
class DossierItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("data") val data: Data
) {
    class Data(@SerializedName("image_url") val imageUrl: String?)
}
