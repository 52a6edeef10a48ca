/*
 * Decides between a hard update, a soft update and no update by comparing the new InstanceResponse
 * with the last instance stored for the app instance. InstanceUpdateResolver produces the
 * comparison result, and the when turns its type into a decision.
 */
package biz.i20.campuzcore.instanceupdate.strategy

import biz.i20.campuzcore.instanceupdate.source.NoUpdate
import biz.i20.campuzcore.instanceupdate.source.UpdateDecision
import biz.i20.campuzcore.instanceupdate.source.UpdateHard
import biz.i20.campuzcore.instanceupdate.source.UpdateSoft
import biz.i20.campuzcore.instance.update.InstanceUpdateResolver
import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.instance.update.diff.ResetDiff
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.storage.LastInstanceStorage

class ProjectInfoInstanceUpdater : InstanceUpdater() {
    override fun update(
        appInstance: AppInstance,
        newInstance: InstanceResponse
    ): UpdateDecision {
        val last = LastInstanceStorage.getFor(appInstance).lastInstance
        val updateResult = InstanceUpdateResolver.resolveUpdate(
            newInstance,
            last
        )
        // A ResetDiff forces a hard update. A soft update carries both the new response and its
        // diff. Any other result falls through to NoUpdate.
        return when (updateResult) {
            is ResetDiff -> UpdateHard

            is InstanceDiff -> UpdateSoft(
                instance = newInstance,
                diff = updateResult
            )

            else -> NoUpdate
        }
    }
}
