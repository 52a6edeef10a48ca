/*
 * Returns a ComponentIndexFinder only when the SDK setting is enabled and the collection type is
 * supported, and returns null otherwise.
 */
package biz.i20.campuzcore.schedule.filter

import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.settings.SettingsManager

object EligibleFinderFactory {
    private val SUPPORTED_TYPES = listOf("event", "meeting")

    @JvmStatic
    fun create(type: CollectionType): ComponentFinder? =
        when {
            isEligible(type) -> ComponentIndexFinder()
            else -> null
        }


    private fun isEligible(type: CollectionType): Boolean {
        val isSdkEnabled = SettingsManager.getInstance().isSdkEnabled()
        val isSupportedSingleType = type is SingleCollectionType && SUPPORTED_TYPES.contains(type.type)
        // A single type needs to be just one of event or meeting, but an array type qualifies only
        // when its types are exactly event then meeting, in that order, since list equality checks
        // order.
        val isSupportedArrayType = type is ArrayCollectionType &&
                SUPPORTED_TYPES == type.types.toList()
        return isSdkEnabled && (isSupportedSingleType || isSupportedArrayType)
    }
}
