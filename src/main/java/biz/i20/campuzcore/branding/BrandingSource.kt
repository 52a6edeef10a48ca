package biz.i20.campuzcore.branding

import android.content.Context
import biz.i20.campuzcore.util.AppImageSlot

interface BrandingSource {

    fun getFontResource(ctx: Context): Int

    fun getAppLabel(ctx: Context): String

    fun getImageResourceByName(ctx: Context, standardImage: String): Int

    /**
     * Slot lookups pass the slot's machineName to getImageResourceByName, so overriding that one
     * method covers both.
     */
    fun getStandardImageResource(ctx: Context, standardImage: AppImageSlot): Int {
        return getImageResourceByName(ctx, standardImage.getMachineName())
    }

    /**
     * Callers reach the default branding under several names; each returns the same instance,
     * and the companion itself answers as that branding.
     */
    companion object Default : BrandingSource by DefaultBranding.instance {
        fun getDefault(): BrandingSource = DefaultBranding.instance
        fun get(): BrandingSource = getDefault()
        fun current(): BrandingSource = getDefault()
        fun getCurrent(): BrandingSource = getDefault()
        val instance: BrandingSource get() = getDefault()
    }

}
