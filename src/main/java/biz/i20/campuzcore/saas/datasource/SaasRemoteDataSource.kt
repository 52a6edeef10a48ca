/*
 * Serves SaasDataSource from the network through SaasApiManager and reads the default instance
 * from local storage. The event list passes through unwrapResponse, which turns an unsuccessful
 * body into a ServerException error, and then through toInstanceInfos, which converts each server
 * record.
 */
package biz.i20.campuzcore.saas.datasource

import biz.i20.campuzcore.network.saas.SaasApiManager
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfoServer
import biz.i20.campuzcore.saas.model.ZalveroInstanceListResponse
import biz.i20.campuzcore.saas.model.ZalveroInstanceResponse
import biz.i20.data.network.response.ServerException
import io.reactivex.Single

class SaasRemoteDataSource private constructor(private val service: SaasApiManager) : SaasDataSource {

    companion object SaasRemoteDataSourceCompanion {
        /**
         * One shared instance, built with SaasApiManager.instance on the first getInstance call.
         */
        private val instanceHolder = lazy {SaasRemoteDataSource(SaasApiManager.instance)  }
        fun getInstance(): SaasDataSource {
            return instanceHolder.value
        }

        /**
         * An unsuccessful response must carry an error. If it is null, !! throws, and because this
         * runs inside flatMap, RxJava delivers that exception as the Single's error.
         */
        private fun unwrapResponse(response: ZalveroInstanceListResponse): Single<List<ZalveroInstanceInfoServer>> {
            return if (response.isSuccessful)
                Single.just(response.data)
            else
                Single.error(ServerException(response.error!!.message, response))
        }

        private fun toInstanceInfos(list: List<ZalveroInstanceInfoServer>): List<ZalveroInstanceInfo> {
            return list.map { ZalveroInstanceInfo.fromServerInfo(it) }
        }
    }

    override fun loadEvents(offset: Int, limit: Int): Single<List<ZalveroInstanceInfo>> {
        return service.loadEventsList()
            .flatMap { unwrapResponse(it) }
            .map { toInstanceInfos(it) }
    }

    /**
     * Reads storage synchronously, with no network request.
     */
    override fun getDefaultInstance(): ZalveroInstanceInfo? {
        return SaasServerInfoStorage.currentServer
    }

    /**
     * The response is returned as received, so an unsuccessful body reaches subscribers as an
     * ordinary success value.
     */
    override fun loadInstanceByCode(eventCode: String): Single<ZalveroInstanceResponse> {
        return service.loadEventByCode(eventCode)
    }
}
