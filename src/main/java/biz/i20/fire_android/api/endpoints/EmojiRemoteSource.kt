/*
 * Implements EmojiApi by sending each call through BaseRepository's fireApiRequest to a bar chart
 * endpoint, always passing the fixed value 100 as the second argument.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.api.BaseRepository
import biz.i20.fire_android.activity.ActSummary
import io.reactivex.Single

class EmojiRemoteSource : BaseRepository(), EmojiApi {
    companion object {}

    /**
     * The from and to values are forwarded unchanged, while fetchEmojisAt sends neither.
     */
    override fun fetchEmojis(
        organizationId: Int,
        from: Int,
        to: Int
    ): Single<ActSummary> = fireApiRequest { api ->
        api.getFireBarChartRange(organizationId, 100, from, to)
    }

    override fun fetchEmojisAt(organizationId: Int): Single<ActSummary> = fireApiRequest { api ->
        api.getFireBarChart(
            organizationId,
            100
        )
    }
}
