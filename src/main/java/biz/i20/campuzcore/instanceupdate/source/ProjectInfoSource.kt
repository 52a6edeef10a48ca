/*
 * Contract for fetching an instance's project info, emitting the response body or completing
 * empty.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import io.reactivex.Maybe

interface ProjectInfoSource {
    fun updateByProjectInfo(
        instance: AppInstance
    ): Maybe<InstanceResponse>
}
