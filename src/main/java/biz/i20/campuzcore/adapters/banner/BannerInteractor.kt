/*
 * Loads banners and keeps the ones the current user may see. loadBanners fetches the active
 * banners, and invalidateBanners then fetches user info on the main thread. onUserDataObtain saves
 * the user's paid and access programs in the settings singleton, filters the sorted banners, and
 * emits the result on bannersSubject. Every subscription is added to component. Banner load errors
 * are only reported, while user-info errors raise an alert.
 */
package biz.i20.campuzcore.adapters.banner

import biz.i20.data.ng.model.server.UserInfoResponse
import app.subscription.addTo
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse.Banner
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.common.result.ObservableModel
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.view.alert.error
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class BannerInteractor(private val component: BaseComponent) {

    /**
     * Starts with an empty response, so subscribers get an empty list until a load finishes.
     */
    val bannersSubject =
        BehaviorSubject.createDefault(ObservableModel(BannerListResponse()))

    /**
     * Cleared on each user-info result and then handed to the response through setBanners.
     */
    private val banners: MutableList<BannerListResponse.Banner> = mutableListOf()

    private fun invalidateBanners(bannerResponse: BannerListResponse) {
        val query = ZalveroApiManager.current().getUserInfo().unwrapResponse()
            .observeOn(AndroidSchedulers.mainThread())

        query.mapErrorsToNetworkException().subscribe(
            { onUserDataObtain(bannerResponse, it) },
            { err -> AlertManager.error(err) }
        ).apply { addTo(component) }
    }

    private fun onBannersObtainError(e: Throwable) {
        // Only a NetworkException whose throwable is non-null gets reported; any other error is
        // dropped.
        if (e is NetworkException) {
            e.throwable?.let {
                ErrorHandler.report(it)
            }
        }
    }

    private fun onUserDataObtain(bannerResponse: BannerListResponse, userInfo: UserInfoResponse) {
        val s = ProtobrainSettings.instance()
        val u = userInfo.data
        // Saved before the loop, so isPayed reads the values just stored.
        s.payedPrograms = u.payedPrograms
        s.setAccessPrograms(u.accessPrograms)

        banners.clear()
        // Sorted by order first, so the banners that are kept stay in that order.
        val bannerList = bannerResponse.getBanners().sortedWith(BannerOrderComparator())
        for (b in bannerList) {
            val hasAccess = userInfo.data.accessPrograms.contains(b.getAccessId())
            val isPayed = s.payedPrograms.contains(b.getAccessId())
            // Example: a "paid" banner shows only if its access id is among the paid programs;
            // "access_only" shows with access but not paid; an empty type shows to all; any other
            // type is hidden.
            val show = when (b.getAccessType()) {
                "access" -> {
                    hasAccess
                }
                "paid" -> {
                    isPayed
                }
                "access_only" -> {
                    hasAccess && !isPayed
                }
                "" -> {
                    true
                }
                else -> {
                    false
                }
            }

            if (show) {
                banners.add(b)
            }
        }

        // If no banner passes, one default banner is added, so an emitted result is never empty.
        if (banners.isEmpty()) banners.add(
            Banner.createDefault(
                appContext()
            )
        )
        bannerResponse.setBanners(banners)
        bannersSubject.onNext(ObservableModel(bannerResponse))
    }


    fun loadBanners() {
        // Errors are mapped to NetworkException before they reach onBannersObtainError.
        ZalveroApiManager.current().getActiveBanners().mapErrorsToNetworkException()
            .subscribe(::invalidateBanners, ::onBannersObtainError)
            .apply { addTo(component) }
    }
}
