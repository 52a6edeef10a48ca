package biz.i20.campuzcore.attach.menu.functions

import com.google.gson.annotations.SerializedName

/**
 * One entry of the instance's function-access list: the function's [key], the roles it is open to
 * (none: everybody) and the access it grants.
 */
class ZalveroFunction(
    @SerializedName("key")
    var key: String = "",
    @SerializedName("roles")
    val roles: List<Int>? = null,
    @SerializedName("access")
    val access: String? = null,
)
