package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.activity2.Category
import biz.i20.fire_android.api3.PagedResponse
import io.reactivex.Single

/**
 * One page of the emoji list (limit items from offset).
 */
interface PagedApi {
    fun getEmoji(limit: Int, offset: Int): Single<PagedResponse<Category>>
}
