package biz.i20.fire_android.activity2

import com.google.gson.annotations.SerializedName

/**
 * Gson assigns these vals by reflection, and the initializers are only defaults for missing keys.
 */
class Category {
    @SerializedName("weight")
    val weight: Int = 0

    @SerializedName("field_machine_name")
    val fieldMachineName: String? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("field_image")
    val image: Image? = null
}
