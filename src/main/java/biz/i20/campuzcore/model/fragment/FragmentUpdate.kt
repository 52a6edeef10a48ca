package biz.i20.campuzcore.model.fragment

import com.google.gson.annotations.SerializedName

class FragmentUpdate(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String
)
