package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.activity.Category
import biz.i20.fire_android.api.PagedResponse
import io.reactivex.Single

/**
 * One page of the emoji list (limit items from offset).
 */
interface PagedApi {
    fun getEmoji(limit: Int, offset: Int): Single<PagedResponse<Category>>
}
