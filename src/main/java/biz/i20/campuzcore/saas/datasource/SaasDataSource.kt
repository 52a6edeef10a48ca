/*
 * Contract for instance data: a paged event list, the locally stored default instance, and one
 * instance looked up by event code.
 */
package biz.i20.campuzcore.saas.datasource

import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.saas.model.ZalveroInstanceResponse
import io.reactivex.Single

interface SaasDataSource {

    fun loadEvents(offset: Int, limit: Int): Single<List<ZalveroInstanceInfo>>

    fun getDefaultInstance() : ZalveroInstanceInfo?

    fun loadInstanceByCode(eventCode: String) : Single<ZalveroInstanceResponse>

}
