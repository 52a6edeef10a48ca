/*
 * Gathers the data needed before instance initialization: an optional app code lookup, magic-link
 * data from the launching intent and a push notification parsed from that intent. create reads all
 * three from an Activity, and getPreInitData merges them into one Single<PreInitData>. The
 * lookup's failure or empty result is replaced by InstanceInitData.EMPTY, so the returned Single
 * does not fail because of it.
 */
package biz.i20.campuzcore.ui.activity

import android.app.Activity

import biz.i20.campuzcore.modules.features.push.notification.NotificationParser
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.init.workflow.PreInitData
import biz.i20.campuzcore.init.workflow.PreInitData.InstanceInitData
import biz.i20.campuzcore.branch.BranchAppCodeSource
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.util.ScreenRules

import io.reactivex.Maybe
import io.reactivex.Single
import timber.log.Timber

class PreInitDataProvider(
    private val initDataSingle: Maybe<InstanceInitData>?,
    private val magickLinkData: MagickLinkData?,
    val pushController: AbstractPushNotification?
) {
    companion object {
        /**
         * The lookup runs only when the user is logged in and the app config has branchIoDefined
         * set.
         */
        private fun isFeatureEnabled() =
            ScreenRules.isLoggedIn() && getApplicationInstance().zalveroConfig.branchIoDefined

        fun create(
            activity: Activity
        ): PreInitDataProvider {
            // Null means no lookup at all, which getPreInitData treats differently from an empty
            // Maybe.
            val initDataSingle: Maybe<InstanceInitData>? =
                if (isFeatureEnabled()) BranchAppCodeSource.getAppCode(activity)
                else null
            val magickLinkData =
                activity.intent.getParcelableExtra<MagickLinkData>("EXTRA_MAGIC_LINK_DATA")

            val pushController = NotificationParser.findByIntent(activity.intent)

            return PreInitDataProvider(
                initDataSingle = initDataSingle,
                magickLinkData = magickLinkData,
                pushController = pushController
            )
        }
    }

    fun getPreInitData(): Single<PreInitData> {
        val defaultInstanceInitData = InstanceInitData.EMPTY
        // Errors are mapped to EMPTY first, then an empty completion is switched to EMPTY, so a
        // failure and an absent code both produce PreInitData with EMPTY.
        val preInitDataSingle = initDataSingle
            ?.onErrorReturn { onInitDataError(it, defaultInstanceInitData) }
            ?.switchIfEmpty(Single.just(defaultInstanceInitData))
            ?.map(this::toPreInitData)
        // With no lookup, the result emits at once with EMPTY instance data.
        return preInitDataSingle
            ?: Single.just(PreInitData(magickLinkData, defaultInstanceInitData, pushController))
    }

    private fun onInitDataError(error: Throwable, defaultInstanceInitData: InstanceInitData): InstanceInitData {
        // The error is logged and swallowed; the caller only sees the default data.
        Timber.e("Error computing app code")
        Timber.e(error)
        return defaultInstanceInitData
    }

    private fun toPreInitData(instanceInitData: InstanceInitData): PreInitData =
        PreInitData(magickLinkData, instanceInitData, pushController)

}
