/*
 * Decides which update, if any, the app needs. Image downloads for the SaaS instance and the
 * selected instance run first, and any change forces UpdateHard. Otherwise project info for the
 * SaaS instance is checked. The selected instance is checked with its own strategy only when that
 * check yields NoUpdate. Instances and strategies are fixed when the resolver is built.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.instanceupdate.strategy.InstanceUpdater
import biz.i20.campuzcore.instanceupdate.strategy.LegacyInstanceUpdater
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasInstance
import io.reactivex.Single

class UpdateResolver : UpdateResultSource {

    private val imageDownloader: ImageDownloader =
        ImageDownloaderImpl()
    private val projectInfoSource: ProjectInfoSource =
        ProjectInfoSourceImpl()

    private val saasInstance: SaasInstance? =
        SaasInstance.find()

    private val currentInstance: AppInstanceInfoHolder? =
        ZalveroServerInfoStorage.findInstanceWrapper()
    /**
     * SaaS decisions always come from LegacyInstanceUpdater. The selected instance's strategy
     * comes from InstanceUpdater.create.
     */
    private val saasUpdateStrategy = LegacyInstanceUpdater()

    /**
     * Null when there is no selected instance, which makes resolveBySelectedInstance return
     * NoUpdate.
     */
    private val updateStrategy: InstanceUpdater? =
        currentInstance?.let { InstanceUpdater.create(it) }

    private fun Boolean.anyImagesChanged(b: Boolean): Boolean = this || b

    /**
     * A missing instance counts as no change. zip waits for both downloads and ORs the results,
     * e.g. false and true give true. An error from either download fails the whole result.
     */
    private fun needToRestartByImages(): Single<Boolean> {
        val updateSaasImages = saasInstance?.let { imageDownloader.downloadImages(it) }
            ?: Single.just(false)
        val updateSelectedInstanceImages = currentInstance?.let { imageDownloader.downloadImages(it) }
            ?: Single.just(false)

        return Single
            .zip(
                updateSaasImages,
                updateSelectedInstanceImages
            ){a,b -> a.anyImagesChanged(b) }
    }

    private fun resolveBySaasContent(): Single<UpdateDecision> {
        val instance = saasInstance
        return if (instance == null)
            Single.just<UpdateDecision>(NoUpdate)
        else {
            // An empty project-info result becomes NoUpdate instead of completing empty.
            projectInfoSource
                .updateByProjectInfo(instance)
                .map { saasUpdateStrategy.update(instance, it) }
                .switchIfEmpty(
                    Single.just<UpdateDecision>(NoUpdate)
                )
        }
    }

    private fun resolveBySelectedInstance(): Single<UpdateDecision> {
        val instance = currentInstance
        val strategy= updateStrategy
        return if (instance == null || strategy == null)
            Single.just<UpdateDecision>(NoUpdate)
        else {
            projectInfoSource
                .updateByProjectInfo(instance)
                .map { strategy.update(instance,it) }
                .switchIfEmpty(
                    Single.just<UpdateDecision>(NoUpdate)
                )
        }
    }

    /**
     * Image changes short-circuit: on true, no project info is fetched at all.
     */
    override fun observeResults(): Single<UpdateDecision> {
        return needToRestartByImages()
            .flatMap { b: Boolean ->
                if (b == true)
                    Single.just<UpdateDecision>(UpdateHard)
                else
                    resolveBySaasContent()
                        .flatMap { d ->
                            when (d) {
                                // The selected instance is consulted only when the SaaS reports
                                // nothing.
                                NoUpdate -> resolveBySelectedInstance()
                                // A hard SaaS update wins without checking the selected instance.
                                UpdateHard -> Single.just<UpdateDecision>(d)
                                is UpdateSoft -> {
                                    // Only the selected instance can be updated softly, the SaaS is always updated hard,
                                    // so nothing needs to be updated here.
                                    Single.just<UpdateDecision>(NoUpdate)
                                }
                            }
                        }
            }
    }

}
