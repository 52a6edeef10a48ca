/*
 * Keeps the comment text, capped at MAX_COMMENT_LENGTH, and turns it into a Reaction on submit.
 * Subscriptions made in init keep two fields current: the time the text last turned non-empty, and
 * the latest distinct current-broadcast id. A send needs both fields. It clears the text, fires
 * the sent and new-label signals, then posts the reaction to the repository.
 */
package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.time.TimeSource
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiStateParam
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.TimeUnit

class CommentInteractor(private val timeProvider: TimeSource,
    private val labelService: UserRepository,
    currentBroadcastProvider: BroadcastProvider) : CommentInteractorContract {

  private val commentSubject = BehaviorSubject.createDefault<CharSequence>("")
  private val emojiStateSubject = PublishSubject.create<EmojiStateParam>()
  private val emojiCache = HashMap<String, Boolean?>()
  private var lastTimestamp: Long? = null
  private var emojiCount: Int? = null
  private val labelSentSubject = PublishSubject.create<Unit>()
  private val newLabelSubject = BehaviorSubject.create<Unit>()

  val commentLength: Observable<Int>
    get() = getComment().map { it.length }

  override fun hasComment(): Observable<Boolean> {
    return getObserveCommentNotEmpty()
  }

  /**
   * Trims before testing, so whitespace-only text such as "  " counts as empty here, while
   * commentLength still sees 2 characters.
   */
  fun getObserveCommentNotEmpty(): Observable<Boolean> {
    return commentSubject.map { it.trim() }
        .map { it.length > 0 }
        .distinctUntilChanged()
  }

  fun getMaxCommentLength(): Int {
    return CommentInteractorContract.MAX_COMMENT_LENGTH
  }

  val newLabelEvents: Observable<Unit>
    get() = newLabelSubject.hide()

  /**
   * Length is untrimmed. Typing "a" at second 100 sets lastTimestamp to 100, and further typing
   * leaves it alone because distinctUntilChanged emits nothing. Emptying the text sets it back to
   * null.
   */
  init {
    commentLength.map { it > 0 }
        .distinctUntilChanged()
        .subscribe {
          lastTimestamp = when {
            it -> timeProvider.seconds
            else -> null
          }
        }

    currentBroadcastProvider.getCurrentBroadcast().map { it.id }.distinctUntilChanged().subscribe(
        { lastCount ->
          emojiCount = lastCount
        },
        { Timber.e(it) })
  }

  /**
   * Keeps only the first 320 characters, so a 400-character input loses its last 80.
   */
  override fun setComment(comment: CharSequence) {
    commentSubject.onNext(comment.take(getMaxCommentLength()))
  }

  fun getComment(): Observable<CharSequence> {
    return commentSubject.hide()
  }

  override fun getCommentSentEvents(): Observable<Unit> {
    return labelSentSubject.hide()
  }

  override fun submitComment() {
    this.sendEmojiComment(null)
  }

  /**
   * Returns without sending while either field is null, for example before any broadcast id
   * arrives or while the text is empty. The timestamp is copied first because setComment("") below
   * sets lastTimestamp back to null; firstOrError reads the subject's current text at once.
   */
  private fun sendEmojiComment(data: EmojiData?) {
    val emojiCount = emojiCount ?: return
    val timestamp = lastTimestamp ?: return

    this.getComment().firstOrError().map { it.toString() }
        .doOnSuccess { setComment("") }
        .doOnSuccess { labelSentSubject.onNext(Unit) }
        .map { comment ->
          Reaction.createAt(emojiCount,
              timestamp,
              data,
              comment)
        }
        .subscribe({ submitLabel(it) }, { Timber.e(it) })

  }

  private fun submitLabel(reaction: Reaction) {
    newLabelSubject.onNext(Unit)
    // After each error the submit is retried in 10 seconds, with no limit on attempts.
    labelService.submitComment(reaction)
        .toObservable()
        .retryWhen { errors ->
          errors.flatMap {
            Observable.just(1)
                .delay(10, TimeUnit.SECONDS)
          }
        }
        .subscribe({ label ->
          onLabelSent(label)
        }, { error ->
          Timber.e(error)
        })
  }

  private fun onLabelSent(userLabel: UserLabel) {}
}
