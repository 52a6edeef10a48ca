package biz.i20.campuzcore.guide

import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.paging.appContext
import java.io.File

/**
 * The slides of one guide, by number from 0: a slide file kept in the app's files
 * (`guide/<type>/<n>.png`), else the bundled drawable `guide_<type>_<n>`.
 */
class GuideStore(private val type: AppType) {

    private val name get() = type.name.lowercase()

    /** The kept file of the slide, or null when there is none. */
    fun cachedFile(slideNum: Int): File? =
        File(appContext().filesDir, "guide/$name/$slideNum.png").takeIf { it.isFile }

    /** The bundled image of the slide, or 0 when the guide has no such slide. */
    fun resourceId(slideNum: Int): Int {
        val ctx = appContext()
        return ctx.resources.getIdentifier("guide_${name}_$slideNum", "drawable", ctx.packageName)
    }
}

/** The slide store of the guide of [type]. */
fun FeatureFlags.guideStoreFor(type: AppType): GuideStore = GuideStore(type)
