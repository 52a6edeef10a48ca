/*
 * Fallback strategy that ignores both the instance and the new response, so every decision it
 * returns is UpdateHard.
 */
package biz.i20.campuzcore.instanceupdate.strategy

import biz.i20.campuzcore.instanceupdate.source.UpdateDecision
import biz.i20.campuzcore.instanceupdate.source.UpdateHard
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance

class LegacyInstanceUpdater : InstanceUpdater() {
    override fun update(appInstance: AppInstance, newInstance: InstanceResponse): UpdateDecision {
        return UpdateHard
    }
}
