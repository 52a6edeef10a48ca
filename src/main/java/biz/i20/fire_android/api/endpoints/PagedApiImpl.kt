/*
 * Fetches emoji pages through the fire API client, passing limit and offset unchanged.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.api.BaseRepository

class PagedApiImpl : BaseRepository(), PagedApi {
    override fun getEmoji(limit: Int, offset: Int) = fireApiRequest { api -> api.getEmojiList(limit, offset) }
}
