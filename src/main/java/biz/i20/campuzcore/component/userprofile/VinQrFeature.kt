/*
 * Reports whether the "enableVinOnQR" feature flag is enabled.
 */
package biz.i20.campuzcore.component.userprofile

import biz.i20.campuzcore.auth.session.flags.FeatureFlags

object VinQrFeature {

    fun isVinOnQrEnabled(): Boolean {
        return FeatureFlags.isEnabled("enableVinOnQR")
    }

}
