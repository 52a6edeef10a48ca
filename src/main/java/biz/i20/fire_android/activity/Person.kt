package biz.i20.fire_android.activity

import com.google.gson.annotations.SerializedName

/**
 * A person as the person endpoint returns it, parsed by Gson.
 */
class Person(
    @SerializedName("data")
    val data: PersonData = PersonData()
)
