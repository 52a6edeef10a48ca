package biz.i20.fire_android.feature.actscreen.emoji

import biz.i20.fire_android.api3.ApiService
import biz.i20.fire_android.api3.PagedResponse
import biz.i20.fire_android.activity2.Category
import f.c.h_2
import f.c.r
import m.c.a
import java.util.concurrent.TimeUnit

class EmojiRepository(fireApi: ApiService) : EmojiSource {

  /**
   * Built once on first access, so every read of emojis returns this same instance.
   */
  private val emojiListObservable: r<List<Category>> by lazy {
    fireApi.getEmojiList(100, 0)
        .v(this::unwrapResponse)
        .D(this::fallbackOnError)
        .v(this::sortByWeight)
        .N()
        .B0(1)
        .p1()
  }

  override val emojis: r<List<Category>>
    get() = emojiListObservable

  /**
   * An error in the response is thrown as an exception carrying its htmlMessage text. Data is
   * returned only when there is no error.
   */
  private fun unwrapResponse(it: PagedResponse<Category>): List<Category> {
    it.error?.let {
      throw RuntimeException(it.htmlMessage.toString())
    }

    return it.data
  }

  // Retries the request ten seconds after each failure
  private fun fallbackOnError(it: h_2<Throwable>): a<*> {
    return it.u(this::retryDelay)
  }

  private fun retryDelay(it: Throwable): a<*> {
    return h_2.D(1)
        .i(10, TimeUnit.SECONDS)
  }

  /**
   * Lowest weight comes first, and sortedBy keeps equal weights in their received order.
   */
  private fun sortByWeight(it: List<Category>): List<Category> {
    return it.sortedBy { category -> category.weight }
  }
}
