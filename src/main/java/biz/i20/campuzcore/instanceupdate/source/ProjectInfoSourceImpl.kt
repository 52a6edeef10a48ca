/*
 * Requests project info through the instance's API manager and turns a non-null response body into
 * a Maybe value. updateByProjectInfo first calls requestProjectInfo. When that succeeds, it calls
 * tryToUpdateByProjectInfo, which issues its own request, saves the ETag and emits the body. Any
 * emitted body is then stored as the instance's temporary instance.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.storage.TemporaryInstanceStorage
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.Response
import timber.log.Timber

class ProjectInfoSourceImpl : ProjectInfoSource {

    private fun tryToUpdateByProjectInfo(
        instance: AppInstance
    ): Maybe<InstanceResponse> {
        val manager = instance.apiManager
        Timber.tag("Branch.IO").d("Проверяем project/info инстанса $instance")
        return requestProjectInfo(instance).flatMapMaybe { instanceResponse ->
            val body = instanceResponse.body()
            // A null body completes empty, so no ETag is saved and nothing reaches storage.
            if (body == null) {
                Timber.tag("Branch.IO").d("Инстанс $instance не обновился")
                Maybe.empty()
            } else {
                Timber.tag("Branch.IO").d("Инстанс $instance обновился")
                manager.saveEtagForResponse(instanceResponse)
                Maybe.just(body)
            }
        }
    }

    override fun updateByProjectInfo(instance: AppInstance): Maybe<InstanceResponse> {
        return requestProjectInfo(instance).flatMapMaybe {
            tryToUpdateByProjectInfo(instance)
        }.doOnSuccess {
            // This runs only when a body was emitted. An empty Maybe leaves the stored temporary
            // instance as it was.
            TemporaryInstanceStorage.getFor(instance).temporaryInstance = it
        }
    }

    fun requestProjectInfo(instance: AppInstance): Single<Response<InstanceResponse>> {
        return instance.apiManager.getInstanceInfo()
    }
}
