package biz.i20.campuzcore.util

import biz.i20.campuzcore.paging.getApplicationInstance

/**
 * The build flavour is the one the application's config was given at start.
 */
object FlavorUtils {

    fun isFlavor(flavor: String): Boolean = getApplicationInstance().zalveroConfig.flavor == flavor
}
