package biz.i20.campuzcore.resource

import android.content.Context
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ZalveroUtils

/**
 * Finds the drawables bundled with the app for the standard image slots.
 */
class ResourceProvider private constructor() {

    /**
     * The drawable named after the slot's machine name, or 0 when the app bundles none.
     */
    fun getDrawableResFor(ctx: Context, slot: AppImageSlot): Int =
        ZalveroUtils.getDrawableId(ctx, slot.getMachineName())

    companion object {
        private val provider = ResourceProvider()

        fun obtain(): ResourceProvider = provider
    }
}
