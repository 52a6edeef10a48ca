/*
 * Abstract strategy that maps a freshly fetched InstanceResponse to an UpdateDecision for an app
 * instance. The factory picks ProjectInfoInstanceUpdater when the instance's UpdateManager reports
 * an available update, and LegacyInstanceUpdater otherwise.
 */
package biz.i20.campuzcore.instanceupdate.strategy

import biz.i20.campuzcore.instanceupdate.source.UpdateDecision
import biz.i20.campuzcore.update.UpdateManager
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance

abstract class InstanceUpdater {
    abstract fun update(
        appInstance: AppInstance,
        newInstance: InstanceResponse
    ): UpdateDecision

    companion object Factory {
        fun create(instance: AppInstance): InstanceUpdater {
            return if (UpdateManager.getFor(instance).isUpdateAvailable()) {
                ProjectInfoInstanceUpdater()
            } else {
                LegacyInstanceUpdater()
            }
        }
    }
}
