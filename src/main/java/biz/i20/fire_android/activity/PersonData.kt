/*
 * The data part of a person: Gson reads only its avatar.
 */
package biz.i20.fire_android.activity

import com.google.gson.annotations.SerializedName

class PersonData(
    @SerializedName("avatar")
    val avatar: String? = null
)
