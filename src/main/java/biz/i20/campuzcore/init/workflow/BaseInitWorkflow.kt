/*
 * Persists a fetched instance response, picks which init workflow to run, and wraps a subclass's
 * init() so that failures are retried. The caller gets a workflow from createInitWorkflow and
 * subscribes to initWithAbilityToRetry. An EtagProjectInfoException reruns init at once. Any other
 * error shows a dialog, where the positive button reruns and any other button ends with
 * finishOrResetInstance. Subclasses report image directories through notifyListeners to the
 * callbacks held in the shared listeners list.
 */
package biz.i20.campuzcore.init.workflow

import android.app.Activity
import android.content.DialogInterface
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.domain.auth.session.errors.EtagProjectInfoException
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.parser.ParsedInstanceStore
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.campuzcore.util.dialog.ErrorDialogs
import biz.i20.campuzcore.util.storage.ImageDirectory
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

abstract class BaseInitWorkflow {

    companion object {

        /**
         * Saves the update type first and then reads it back through dataUpdateType2. Only when
         * that stored value equals "default" are the parsed store and the entity repository
         * cleared before saveInstance; any other value saves without clearing.
         */
        fun saveInstanceData(
            appInstance: AppInstance,
            instanceData: InstanceResponse
        ) {
            val settingsStore = appInstance.settingsStore
            settingsStore.saveUpdateType(instanceData.data.updateType)
            val updateType = settingsStore.dataUpdateType2
            val parsedStore = ParsedInstanceStore.getFor(appInstance)
            if (updateType == "default") {
                parsedStore.clear()
                appInstance.entityRepository.reset()
            }
            parsedStore.saveInstance(instanceData)
        }

        /**
         * Precedence: magic link, then instance init data, and otherwise NewInitWorkflow on
         * ZalveroServerInfoStorage.wrapper.
         */
        fun createInitWorkflow(preInitData: PreInitData): BaseInitWorkflow {
            val magicLinkData = preInitData.magickLinkData
            var workflow: BaseInitWorkflow? = MagicLinkInitProcess.createOrNull(magicLinkData)
            if (workflow == null) {
                workflow = InitWorkflow.createInitWorkflow(preInitData.instanceInitData)
                if (workflow == null) {
                    // Last fallback, so the returned workflow is never null.
                    workflow = NewInitWorkflow(ZalveroServerInfoStorage.getInstanceWrapper())
                }
            }
            return workflow
        }

        fun clearSavedState() {
            SettingsManager.getInstance().saveTimeZone()
        }

    }

    /**
     * This backing list is shared by addListener, setListeners and imageDownloadListeners, and
     * callbacks are invoked in the order they were added.
     */
    protected val listeners = mutableListOf<(ImageDirectory) -> Unit>()

    fun addListener(listener: (ImageDirectory) -> Unit) = listeners.add(listener)

    /**
     * Replaces the contents in place and returns the internal mutable list itself rather than a
     * copy.
     */
    fun setListeners(listeners: List<(ImageDirectory) -> Unit>): List<(ImageDirectory) -> Unit> {
        this.listeners.clear()
        this.listeners.addAll(listeners)
        return this.listeners
    }


    var imageDownloadListeners: List<(ImageDirectory) -> Unit>
        get() = listeners
        set(value) { setListeners(value) }

    /**
     * Callbacks run synchronously on the caller's thread, and an exception thrown by one stops the
     * callbacks after it.
     */
    protected fun notifyListeners(images: ImageDirectory) {
        for (l in listeners) {
            l(images)
        }
    }

    abstract fun init(): Completable

    /**
     * Moves to the main thread before error handling so the dialog can be shown. Each
     * EtagProjectInfoException subscribes to a fresh init() chain with no dialog and no retry
     * count.
     */
    fun initWithAbilityToRetry(activity: Activity): Completable {
        return init().doOnComplete {
            Timber.tag("NewInitWorkflow").d("Init success!")
        }.observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext { e ->
            Timber.e(e)
            if (e is EtagProjectInfoException) {
                initWithAbilityToRetry(activity)
            } else {
                showRetryInitDialog(activity, e)
            }
        }
    }

    private fun showRetryInitDialog(activity: Activity, e: Throwable): Completable {
        Timber.e(e)
        // The dialog emits the pressed button. The positive button restarts the whole retry chain,
        // and any other button completes after finishOrResetInstance.
        return ErrorDialogs.showErrorDialog(activity, e).flatMapCompletable { button ->
            if (button == DialogInterface.BUTTON_POSITIVE) {
                initWithAbilityToRetry(activity)
            } else {
                Completable.fromAction { finishOrResetInstance(activity) }
            }
        }
    }

    private fun finishOrResetInstance(activity: Activity) {
        if (ScreenRules.isLoggedIn()) {
            // Falls back to id 0 when there is no current server.
            val currentInstanceId = SaasServerInfoStorage.currentServer?.instanceId?: 0
            SaasServerInfoStorage.removeServerById(currentInstanceId)
            SessionController.obtainInstance().logout()
        } else {
            // Not logged in, so the screen is simply closed.
            activity.finish()
        }
    }

}
