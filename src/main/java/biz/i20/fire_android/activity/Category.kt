/*
 * A Gson-decoded category with a weight, machine name, optional display name and a nested image
 * whose url defaults to an empty string.
 */
package biz.i20.fire_android.activity

import com.google.gson.annotations.SerializedName

class Category {
    @SerializedName("weight")
    val weight: Int = 0

    @SerializedName("field_machine_name")
    val machineName: String = ""

    @SerializedName("name")
    val name: String? = null

    @SerializedName("field_image")
    val imageInfo: Image = Image()

    class Image {
        @SerializedName("url")
        val url: String = ""
    }
}
