/*
 * Loads the emoji category list once and shares it. The first subscriber to emojis starts the
 * request, failures retry after ten seconds, and the list arrives sorted by weight.
 */
package biz.i20.fire_android.feature.actscreen.emoji

import biz.i20.fire_android.api.ApiService
import biz.i20.fire_android.api.PagedResponse
import biz.i20.fire_android.activity.Category
import io.reactivex.Flowable
import io.reactivex.Observable
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class EmojiRepository(fireApi: ApiService) : EmojiSource {

  /**
   * Lazy, so nothing is requested until emojis is first read; replay(1) with autoConnect keeps one
   * upstream and hands the last list to late subscribers.
   */
  private val emojiListObservable: Observable<List<Category>> by lazy {
    fireApi.getEmojiList(100, 0)
        .map(this::unwrapResponse)
        .retryWhen(this::fallbackOnError)
        .map(this::sortByWeight)
        .toObservable()
        .replay(1)
        .autoConnect()
  }

  override val emojis: Observable<List<Category>>
    get() = emojiListObservable

  private fun unwrapResponse(it: PagedResponse<Category>): List<Category> {
    // An error payload becomes an exception, which sends the flow into the retry path.
    it.getError()?.let {
      throw RuntimeException(it.getHtmlMessage().toString())
    }

    return it.getData()
  }

  // Retries the request ten seconds after each failure
  private fun fallbackOnError(it: Flowable<Throwable>): Publisher<*> {
    // Each failure maps to one delayed item, so the number of retries has no limit.
    return it.flatMap(this::retryDelay)
  }

  private fun retryDelay(it: Throwable): Publisher<Int> {
    return Flowable.just(1)
        .delay(10, TimeUnit.SECONDS)
  }

  private fun sortByWeight(it: List<Category>): List<Category> {
    return it.sortedBy { category -> category.weight }
  }
}
