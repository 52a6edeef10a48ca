/*
 * Declares two ways to fetch an organization's ActSummary: over a from/to range, or without one.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.activity.ActSummary
import io.reactivex.Single

interface EmojiApi {
    fun fetchEmojis(organizationId: Int, from: Int, to: Int): Single<ActSummary>
    fun fetchEmojisAt(organizationId: Int): Single<ActSummary>
}
