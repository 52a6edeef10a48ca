package biz.i20.campuzcore.application

/**
 * Every field has a default, so an empty ZalveroConfig() is valid.
 */
data class ZalveroConfig(
    val versionName : String = "",
    val versionCode : Int = 0,
    val applicationId : String = "",
    val flavor : String? = null,
    val branchIoDefined : Boolean = false)
