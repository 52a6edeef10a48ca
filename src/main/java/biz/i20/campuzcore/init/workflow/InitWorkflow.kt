/*
 * Chooses and runs the startup sequence for a SaaS instance, using the server saved as current and
 * an optional domain code. `init` picks one of four paths from those two inputs, and on completion
 * clears the saved state and signals the session controller that the app is in the foreground. The
 * companion's `initSaas` reads the bundled `saas.json`, overlays remote settings taken from
 * temporary storage or the network, and stores the result. When a domain code must be resolved,
 * the chain logs the instance, restarts the session if the instance id changed, saves it as the
 * current server, then hands off to `NewInitWorkflow` along with this workflow's image download
 * listeners.
 */
package biz.i20.campuzcore.init.workflow

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.helpdoc.HelperDocs
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.SaasInstance
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.saas.model.ZalveroInstanceResponse as SingleZalveroInstanceResponse
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.storage.LastInstanceStorage
import biz.i20.campuzcore.util.storage.TemporaryInstanceStorage
import biz.i20.campuzcore.util.storage.ImageDirectory
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Single
import timber.log.Timber

class InitWorkflow(private val saasInstance: SaasInstance, private val instanceInitData: PreInitData.InstanceInitData) :
    BaseInitWorkflow() {

    private fun currentInstance(): AppInstanceInfoHolder? = SaasServerInfoStorage.currentServer?.let(::AppInstanceInfoHolder)

    private fun wakeUpLifecycle() {
        SessionController.obtainInstance().onAppForeground()
    }

    private fun initSaasWithZalveroCode(domainCode: String): Completable = run {
        // The previous server is read before the chain runs, so `clearIfInstanceChanged` compares
        // against it rather than against the server `setCurrentServer` is about to store.
        val currentInstance = currentInstance()
        // The `doOnSuccess` steps run in order: the session is restarted against the new instance
        // before it becomes the current server.
        saasInstance.getNetworkConfig().loadEventByCode(domainCode)
            .map(SingleZalveroInstanceResponse::data)
            .map { ZalveroInstanceInfo.fromServerInfo(it) }
            .map(::AppInstanceInfoHolder)
            .doOnSuccess { logInstanceObtained(it) }
            .doOnSuccess { clearIfInstanceChanged(currentInstance, it) }
            .doOnSuccess { setCurrentServer(it) }
            .map(::NewInitWorkflow)
            .doOnSuccess { applyImageDownloadListeners(this, it) }
            .flatMapCompletable(NewInitWorkflow::init)
    }

    private fun logInstanceObtained(instance: AppInstanceInfoHolder) {
        Timber.tag("NewInitWorkflow").d("Zalvero info $instance obtained")
    }

    private fun clearIfInstanceChanged(currentInstance: AppInstanceInfoHolder?, instance: AppInstanceInfoHolder) {
        // The session restarts when there was no previous server or the ids differ; a previous id
        // of 5 and a new id of 5 keeps the session.
        if (!(currentInstance != null && currentInstance.info().instanceId == instance.info().instanceId)) {
            Timber.d("Branch.IO time to clear current instance")
            SessionController.obtainInstance().restartSession(instance.info())
        }
    }

    private fun setCurrentServer(instance: AppInstanceInfoHolder) {
        SaasServerInfoStorage.setCurrentServer(instance.info())
    }

    private fun applyImageDownloadListeners(workflow: InitWorkflow, process: NewInitWorkflow) {
        // Shares the same listener list, so `NewInitWorkflow` reports image downloads to whoever
        // registered on this workflow.
        process.imageDownloadListeners = workflow.imageDownloadListeners
    }

    override fun init(): Completable {
        val curInstance = currentInstance()
        // A blank domain code is treated as no code at all
        val domainCode = instanceInitData.domainCode.takeUnless { it.isBlank() }
        // A saved server whose `eventCode` matches the domain code skips the network lookup. With
        // saved code "abc", a domain code of "abc" reuses the saved server, while "xyz" runs the
        // base setup and then resolves "xyz".
        return (if (curInstance != null && !domainCode.isNullOrBlank() &&
                    curInstance.info().eventCode == domainCode
        ) {
            Factory.initSaasWithSelected(saasInstance, curInstance, imageDownloadListeners)
        } else if (domainCode != null) {
            // `andThen` holds back the code lookup until the base configuration has been stored.
            Factory.initSaas(saasInstance).andThen(initSaasWithZalveroCode(domainCode))
        } else if (curInstance != null) {
            Factory.initSaasWithSelected(
                saasInstance, curInstance, imageDownloadListeners
            )
        } else {
            // With neither a domain code nor a saved server, only the base configuration is
            // loaded.
            Factory.initSaas(saasInstance)
        })
            .doOnComplete { BaseInitWorkflow.clearSavedState() }
            .doOnComplete { wakeUpLifecycle() }
    }

    companion object Factory {
        private fun fixLocalInfoWithRemoteInfo(localInstance: InstanceResponse, remoteInstance: InstanceResponse) {
            // Only server settings and modules are taken from the remote data; the rest of the
            // bundled local instance is kept.
            localInstance.data.config.serverSettings = remoteInstance.data.config.serverSettings
            localInstance.data.modules = remoteInstance.data.modules
            HelperDocs.syncFromRemote(localInstance, remoteInstance)
        }

        /**
         * `initSaas` calls this while building its chain, so a missing or unparseable file throws
         * from the `initSaas` call itself instead of arriving as a `Completable` error.
         */
        private fun loadSaasConfig(): InstanceResponse {
            return ZalveroUtils2
                .readJsonFile(appContext(), "saas.json", InstanceResponse::class.java)
                ?: throw RuntimeException("Error parsing SAAS configuration. Please, specify '${getApplicationInstance().zalveroConfig.flavor}/assets/saas.json' file.")
        }

        private fun storeAndParseInstance(saasInstance: SaasInstance, it: InstanceResponse) {
            // The same response is written both to the last-instance storage and through
            // `saveInstanceData`.
            LastInstanceStorage.getFor(saasInstance).lastInstance = it
            BaseInitWorkflow.saveInstanceData(saasInstance, it)
        }

        private fun onFixLocalInfoError(localInstance: InstanceResponse) {
            // After a failed remote fetch, the local instance keeps no server settings but is
            // still used.
            localInstance.data.config.serverSettings = null
        }

        // Falls back to the local instance if the remote info can't be obtained
        private fun tryToFixLocalInfoWithRemoteInfo(
            saasInstance: SaasInstance,
            localInstance: InstanceResponse
        ): Single<InstanceResponse> =
            saasInstance.apiManager.let { saasApi ->
                tryToGetTemporaryInstanceData(saasInstance).switchIfEmpty(
                    saasApi.getInstanceInfo().doOnSuccess { saasApi.saveEtagForResponse(it) }.unwrapResponse()
                        .mapErrorsToNetworkException()
                ).doOnSuccess {
                    // Mutates `localInstance` in place. The later `map` and `onErrorReturn` mean
                    // this `Single` always emits that same local object and never errors.
                    fixLocalInfoWithRemoteInfo(
                        localInstance,
                        it
                    )
                }.doOnError { onFixLocalInfoError(localInstance) }.map { localInstance }.onErrorReturn { localInstance }
            }

        private fun tryToGetTemporaryInstanceData(saasInstance: SaasInstance): Maybe<InstanceResponse> =
            Timber.tag("NewInitWorkflow").d("Starting getting data locally for $saasInstance")
                .let { Maybe.create<InstanceResponse> { source -> readTemporaryInstance(saasInstance, source) } }

        private fun readTemporaryInstance(
            saasInstance: SaasInstance,
            source: MaybeEmitter<InstanceResponse>,
        ) {
            val temporaryInstance = TemporaryInstanceStorage.getFor(saasInstance).takeTemporaryInstance()
            // Completing empty makes the `switchIfEmpty` in `tryToFixLocalInfoWithRemoteInfo` fall
            // back to the network request.
            if (temporaryInstance == null) {
                Timber.tag("NewInitWorkflow").d("There is no local data for $saasInstance")
                source.onComplete()
            } else {
                Timber.tag("NewInitWorkflow").d("There is local data for $saasInstance")
                source.onSuccess(temporaryInstance)
            }
        }

        fun initSaas(saasInstance: SaasInstance): Completable =
            Timber.tag("NewInitWorkflow").d("Starting init $saasInstance").let {
                // The `map` runs storage only for its side effect, and `ignoreElement` turns the
                // result into completion.
                tryToFixLocalInfoWithRemoteInfo(saasInstance, loadSaasConfig())
                    .map { storeAndParseInstance(saasInstance, it) }.ignoreElement()
            }

        fun initSaasWithSelected(
            saas: SaasInstance,
            instance: AppInstanceInfoHolder,
            listeners: List<(ImageDirectory) -> Unit>,
        ): Completable =
            Timber.tag("NewInitWorkflow").d("Starting init $saas with selected instance $instance")
                .let { NewInitWorkflow(instance).apply { imageDownloadListeners = listeners }.init() }

        /**
         * Returns null when no `SaasInstance` is current.
         */
        fun createInitWorkflow(instanceInitData: PreInitData.InstanceInitData): InitWorkflow? =
            SaasInstance.current()?.let { InitWorkflow(it, instanceInitData) }
    }


}
