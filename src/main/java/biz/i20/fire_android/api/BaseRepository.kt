package biz.i20.fire_android.api

import biz.i20.fire_android.api.ApiService
import biz.i20.fire_android.api.FireApiClient
import biz.i20.fire_android.api.LabelApiClient
import biz.i20.fire_android.api.LabelService
import io.reactivex.Single

/**
 * Base of the module's repositories: requests go through the fire API client, label posts
 * through the label client.
 */
abstract class BaseRepository {
    private val fireApi: ApiService = FireApiClient()
    private val labelStore: LabelService = LabelApiClient()

    protected fun <T> fireApiRequest(request: (ApiService) -> Single<T>): Single<T> = request(fireApi)

    protected fun <T> executeOnStore(request: (LabelService) -> Single<T>): Single<T> = request(labelStore)
}
