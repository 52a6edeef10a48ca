/*
 * Supplies pages of EmojiData, built either from a bundled table of drawable resources or from the
 * paged emoji service, depending on FeatureToggle. The companion holds that table and the replacer
 * pair, builds EmojiData from a resource id through FireApp's resources, and maps a machine name
 * back to a resource id. The remote path turns one page response into single categories, converts
 * each, and collects them back into a list.
 */
package biz.i20.fire_android.api.endpoints

import android.net.Uri
import app.util.CommonUtils
import biz.i20.fire_android.R.drawable as AppResources
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.config.toggle.FeatureToggle
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.api.PagedResponse
import biz.i20.fire_android.activity.Category
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class EmojiRepository(
    private val emojiService: PagedApi
) {
    companion object {

        /**
         * The drawable's resource entry name becomes the tag and its resource Uri the picture,
         * with weight always 0.
         */
        fun createEmojiData(icon: Int, type: String): EmojiData {
            val app = FireApp.instance
            return EmojiData(
                emojiTag = app.application.resources.getResourceEntryName(icon),
                type = type,
                weight = 0,
                pictureUri = CommonUtils.getResourceUri(app.application, icon)
            )
        }

        fun createEmojiDataFrom(info: Pair<Int, String>): EmojiData {
            return createEmojiData(info.first, info.second)
        }

        /**
         * The bundled list is checked before the replacer: "voting" gives feeleer_fire_emoji4,
         * "cut" gives the replacer, and an unknown or null name gives null.
         */
        fun findResourceId(machineName: String?): Int? {
            return getLocalEmojisList().find { it.second == machineName }?.first
                ?: getDefaultReplacer().takeIf { it.second == machineName }?.first
        }

        fun getLocalEmojisList() = LOCAL_EMOJIS

        fun getDefaultReplacer() = REPLACER_PAIR

        private val LOCAL_EMOJIS = listOf(
            AppResources.feeleer_fire_emoji1 to "demo",
            AppResources.feeleer_fire_emoji2 to "discussion",
            AppResources.feeleer_fire_emoji4 to "voting",
            AppResources.feeleer_fire_emoji3 to "idea"
        )

        private val REPLACER_PAIR = AppResources.feeleer_fire_replacer to "cut"
    }

    fun getEmojis(limit: Int, offset: Int): Single<List<EmojiData>> {
        // When the flag is on, the bundled emojis are served instead of the remote ones
        return if (FeatureToggle.isEnabled()) {
            // Paging happens after mapping all four entries. With limit 2 and offset 3, only the
            // "idea" entry is returned, and an offset of 4 or more gives an empty list.
            Single.just(LOCAL_EMOJIS.map(::createEmojiDataFrom).drop(offset).take(limit))
        } else {
            loadRemoteEmojis(limit, offset)
        }
    }

    /**
     * A page with a count of zero is filtered out, leaving an empty Maybe, so toList emits an
     * empty list rather than an error. Otherwise categories keep their response order.
     */
    private fun loadRemoteEmojis(
        limit: Int,
        offset: Int
    ) = emojiService.getEmoji(limit, offset)
        .retryWhen(::retryAfterDelay)
        .filter(::hasEmojis)
        .map(::extractEmojiItems)
        .flatMapObservable(::toEmojiObservable)
        .map(::toEmojiData)
        .toList()

    // Every failure is retried after a 10 second pause
    private fun retryAfterDelay(errors: Flowable<Throwable>): Publisher<*> =
        errors.flatMap(::delayAfterError)

    /**
     * Any error yields one item after the pause, which makes retryWhen resubscribe. The error
     * itself is never passed on.
     */
    private fun delayAfterError(error: Throwable): Publisher<*> =
        Flowable.just(1).delay(10, TimeUnit.SECONDS)

    private fun hasEmojis(it: PagedResponse<Category>) = it.getCount() > 0

    private fun extractEmojiItems(it: PagedResponse<Category>) = it.getData()

    private fun toEmojiObservable(it: List<Category>): Observable<Category> =
        Observable.fromIterable(it)

    /**
     * Remote emojis get a null type, unlike the bundled ones, and an empty image url becomes
     * Uri.EMPTY instead of being parsed.
     */
    private fun toEmojiData(it: Category): EmojiData =
        EmojiData(
            emojiTag = it.machineName,
            type = null,
            weight = it.weight,
            pictureUri = if (it.imageInfo.url.isEmpty()) Uri.EMPTY else Uri.parse(it.imageInfo.url)
        )
}
