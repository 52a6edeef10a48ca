/*
 * Declares the emoji side of the comment input: streams for button events and actions, list state,
 * per-emoji state and the emoji list, plus commands to select, reset and hide.
 */
package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.event.EventInfo
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

interface EmojiInteractorContract {

  fun getEmojiButtonEvents(): Observable<EventInfo>

  fun reset()

  fun getEmojiListState(): Observable<EmojiListState>

  fun selectEmoji(emojiData: EmojiData, isSelected: Boolean)

  fun getEmojiStateParams(): Observable<EmojiStateParam>

  fun getEmojiButtonActions(): Observable<EmojiButtonAction>

  fun hideEmojiList()

  fun getEmojiList(): Observable<List<EmojiData>>

  fun onEmojiSelected(emojiData: EmojiData)

  data class EmojiStateParam(val emojiTag: String, val state: EmojiState)

  enum class EmojiListState {

    HIDDEN,
    SHOWING,
    MARKED

  }

  enum class EmojiState { UNSELECTED, SELECTED, CLICKED }

  enum class EmojiButtonAction { IDLE, PUSHED, CLICKED, DISABLED, SELECT_EMOJI }

  companion object {

    val maxSelectedEmojis: Int = 5
    /**
     * All three delays are in milliseconds: clickDelay is 500, defaultDelay 1000 and
     * animationDelay 400, since converting milliseconds to milliseconds leaves the value
     * unchanged.
     */
    val clickDelay: Long = TimeUnit.MILLISECONDS.toMillis(500)
    val defaultDelay: Long = TimeUnit.SECONDS.toMillis(1)
    val animationDelay: Long = TimeUnit.MILLISECONDS.toMillis(400)

  }

}
