/*
 * Supplies the default branding by resolving the font, the label and images by name from the app's
 * own resources. The companion holds the one shared instance.
 */
package biz.i20.campuzcore.branding

import android.content.Context
import app.calendar.util.ResourceUtils

internal class DefaultBranding private constructor() : BrandingSource {

    companion object {
        val instance = DefaultBranding()
    }

    override fun getFontResource(ctx: Context): Int {
        return ResourceUtils.getResourceId(ctx, "font", "default_font")

    }

    override fun getAppLabel(ctx: Context): String {
        return ctx.applicationInfo.labelRes.let {
            // A labelRes of 0 means the app declares no label resource, so an empty string is
            // returned instead of calling getString with 0.
            if (it == 0) {
                ""
            } else ctx.getString(it)
        }
    }

    override fun getImageResourceByName(ctx: Context, standardImage: String): Int {
        return ResourceUtils.getDrawableId(ctx, standardImage)
    }
}
