/*
 * Carries out an UpdateDecision on the Android main thread. A soft update first hands the diff to
 * the selected instance's parser, then always passes it to ScreenNavigator. A hard update wipes
 * cached parsed data for both instances and the entity tables, then restarts the app. Both
 * instances are looked up once, when the executor is built, and both paths share them.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.parser.ParsedInstanceStore
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasInstance
import app.access.EntityRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class UpdateExecutor : UpdateHandler{

    /**
     * Looked up only at construction. A null instance just skips its steps below.
     */
    private val saasInstance = SaasInstance.find()
    private val currentInstance = ZalveroServerInfoStorage.findInstanceWrapper()

    /**
     * Only the selected instance parses the diff. Without one, ZalveroNgWrapper is never called.
     */
    override fun applySoft(updateSoft: UpdateSoft): Completable {
        val diff = updateSoft.diff
        return Single.just(diff)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { currentInstance?.let { ZalveroNgWrapper(it).parseDiff(diff) } }
            .doOnSuccess { ScreenNavigator.applyInstanceDiff(it) }
            .ignoreElement()
    }

    override fun applyHard(): Completable {
        Timber
            .tag("Branch.IO")
            .d("Перезагружаем приложение")

        return Single.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Clearing runs in the same callback before restartApp, so the wipe is finished
                // before the restart call.
                saasInstance?.let { ParsedInstanceStore.getFor(it) }?.clear()
                currentInstance?.let { ParsedInstanceStore.getFor(it) }?.clear()
                EntityRepository.clearTables()
                ScreenNavigator.restartApp()
            }
            .ignoreElement()
    }

}
