/*
 * Reacts to the app returning to the foreground by running two independent Rx jobs. One pipes
 * update results from a resolver into an executor. The other reloads user info, stores it, and
 * restarts at the splash screen when it differs from the current user's info. The checker starts
 * out sleeping, so the first foreground after creation or markSleeping only wakes it. Each job
 * lives in a field and is replaced only when it is null or disposed, so repeated foregrounds do
 * not stack work.
 */
package biz.i20.campuzcore.update

import biz.i20.campuzcore.discussion.gallery.NamedAccessSection
import biz.i20.campuzcore.auth.session.ScreenNavigator as ActivityRestarter
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.instanceupdate.source.UpdateExecutor
import biz.i20.campuzcore.instanceupdate.source.UpdateHandler
import biz.i20.campuzcore.instanceupdate.source.UpdateResolver
import biz.i20.campuzcore.instanceupdate.source.UpdateResultSource
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.util.Foreground
import biz.i20.campuzcore.util.ScreenRules
import data.api.client.user.info.model.UpdateItem
import biz.i20.data.ng.model.server.UserInfoResponse
import biz.i20.data.ng.model.server.UserInfoResponse.UserInfo
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UpdateChecker: Foreground.Listener {

    /**
     * Neither subscription is disposed here, so nothing is stopped when the app goes to the
     * background.
     */
    override fun onBecameBackground() {

    }

    /**
     * Holds the user-info comparison job started by scheduleUpdateCheck.
     */
    private var updateSubscription: Disposable? = null
    /**
     * Holds the resolver-to-executor pipeline started by runUpdate.
     */
    private var resolveSubscription: Disposable? = null

    override fun onBecameForeground() {
        // Branch order matters: a sleeping checker only wakes, without checking screens or
        // updating, so updates begin on the following foreground.
        when {

            sleeping -> {
                Timber.d("Became foreground while sleep")
                wake()
            }

            hasBlockingComponents() -> {
                Timber.d("Became foreground on blocking components.")
            }

            else -> {
                Timber.d("Became foreground. Trying to update.")
                runUpdate()
            }
        }
    }

    private var sleeping = true

    fun markSleeping(){
        sleeping = true
    }

    fun wake(){
        sleeping = false
    }

    private fun noop(){}

    private fun runUpdate(){

        // A finished or failed pipeline is disposed, which lets it be rebuilt; a running one is
        // left alone.
        if(resolveSubscription == null || resolveSubscription!!.isDisposed){
            resolveSubscription = startUpdate()
        }

        scheduleUpdateCheck()
    }

    /**
     * Runs the update check now, whether or not the app just came to the foreground.
     */
    fun refresh() = runUpdate()

    fun startUpdate(): Disposable{
         return buildUpdateSubscription()
    }

    private fun scheduleUpdateCheck(){
        val subscriberPresent = ScreenRules.isLoggedIn()
        val subscriptionProvider = subscriberPresent && SaasServerInfoStorage.hasCurrentServer()
        // A logged-in user without a current server does not get a disposed check restarted.
        val skipSubscriptionCheck = if(subscriberPresent) subscriptionProvider else true
        // Because && binds tighter than ||, a null subscription always qualifies. A disposed one
        // qualifies only if skipSubscriptionCheck is true: for example, logged in without a
        // current server gives false and blocks it, while logged out gives true.
        var needNewSubscription = updateSubscription == null
                || updateSubscription!!.isDisposed && skipSubscriptionCheck

        if(needNewSubscription){
            // Errors are turned into false, and the filter drops false, so restartActivity only
            // ever receives true and the chain ends quietly on failure.
            if(UserManager.getCurrent().isAuthorized){
                updateSubscription = checkUserInfoChanged()
                    .onErrorResumeNext { handleUpdateError(it) }
                    .filter { shouldRestart(it) }
                    .subscribe(this::restartActivity, Timber::e)
            }
        }
    }

    private fun checkUserInfoChanged(): Single<Boolean> {
        // The doOnSuccess in loadUserInfo4 stores the fetched info before this map reads the
        // current user's info.
        return loadUserInfo4(ZalveroServerInfoStorage.getInstanceWrapper())
            .map { !isSameUserInfo(UserManager.getCurrent().getUserInfo(), it.data) }
    }

    // Orders the items by priority and sorts each item's list, so infos compare regardless of order.
    private fun sortItems(info: UserInfo): List<UpdateItem> {

        // sortedWith is stable, so items with equal priority keep their incoming order, and equal
        // items listed in a different order can still compare unequal.
        val list = info.items.sortedWith(Comparator { o1, o2 ->
            compareValues(
                o1.priority(),
                o2.priority()
            )
        })
        for(k in list){
            // The list from execute() is sorted in place, so the change is visible wherever that
            // list is held.
            k.execute().sort()
        }
        return list
    }

    private fun isSameUserInfo(oldInfo: UserInfo, newInfo: UserInfo): Boolean {
        // Keys are compared as sorted copies first, so the item sorting only runs when the key
        // sets already match.
        return oldInfo.itemKeys.sorted() == newInfo.itemKeys.sorted()
                && sortItems(oldInfo) == sortItems(newInfo)
    }

    private fun handleUpdateError(error: Throwable): Single<Boolean> {
        Timber.e(error)
        return Single.just(false)
    }


    private fun shouldRestart(needToRestart: Boolean): Boolean {
        return needToRestart
    }

    private fun restartActivity(needToRestart: Boolean){
        val activity = ActivityRestarter.currentActivity()
        if(activity != null){
            // With no current activity, no restart happens and the true result is discarded.
            ActivityRestarter.restartSplash()
        }
    }

    fun buildUpdateSubscription(): Disposable {

        // Each call builds a fresh resolver and executor, so no state carries over between
        // pipelines.
        val resolver: UpdateResultSource = UpdateResolver()
        val executor: UpdateHandler = UpdateExecutor()

        val subscription = resolver.observeResults()
                .flatMapCompletable { result ->
                    return@flatMapCompletable executor.apply(result)
                }
                .subscribe(this::noop, Timber::e);

        return subscription
    }



    companion object {

        /**
         * Single succeeds with the unwrapped response only after it has been written to the
         * session and token store.
         */
        fun loadUserInfo4(zalveroInstance: AppInstanceInfoHolder): Single<UserInfoResponse> {
            val protoSettings = zalveroInstance.tokenStore
            return zalveroInstance.apiManager.getUserInfo()
                .unwrapResponse()
                .doOnSuccess { response -> storeUserInfo(zalveroInstance, protoSettings, response) }
        }

        private fun storeUserInfo(zalveroInstance: AppInstanceInfoHolder,
                                  protoSettings: ProtobrainSettings,
                                  userInfoResponse: UserInfoResponse) {

            val info = userInfoResponse.data

            // The user is saved in the session, and the paid and access programs go into the
            // instance's token store.
            zalveroInstance.userSession.saveUser(info)
            protoSettings.payedPrograms = info.payedPrograms
            protoSettings.setAccessPrograms(info.accessPrograms)
        }

        // True when the current screen holds one of the components that block an update.
        private fun hasBlockingComponents(): Boolean {
            val navLine = ScreenNavigator.topLine()
            // A missing top line or screen leaves component null, which makes every check below
            // false.
            val component = navLine?.screen?.currentComponent

            val checks = listOf(
                { component != null && component.hasComponentOfTypes(listOf("auth")) },
                { component != null && component.hasComponentOfTypes(listOf("NEWS_WORKSHOP")) },
                { component != null && component.hasComponentOfTypes(listOf("CHANNEL_WORKSHOP_COMPONENT")) },
                { component != null && component.hasComponentOfTypes(listOf("privateOffice_EDIT")) },
                { component != null && component.hasComponentOfTypes(listOf("channel")) },
                {
                    val nav = component?.findComponent("assetGallery") as? NamedAccessSection
                    nav != null && FeatureFlags.isFeatureEnabled(
                        nav.entity,
                        "canAddImageToGallery"
                    )

                }
            )

            // The checks are lambdas, so any evaluates them in order and stops at the first true.
            // The gallery check blocks only when an assetGallery section exists and
            // canAddImageToGallery is enabled for its entity.
            return checks.any { it() }
        }
    }




}
