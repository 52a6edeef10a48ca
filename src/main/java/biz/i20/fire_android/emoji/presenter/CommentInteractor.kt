package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.o.time.TimeSource
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.activity2.UserLabel
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiStateParam
import f.c.n0.a
import f.c.n0.b_2
import f.c.r
import java.util.HashMap
import java.util.concurrent.TimeUnit

class CommentInteractor(private val timeProvider: TimeSource,
    private val labelService: UserRepository,
    currentBroadcastProvider: BroadcastProvider) : CommentInteractorContract {

  private val commentSubject = a.s1<CharSequence>("")
  private val emojiStateSubject = b_2.r1<EmojiStateParam>()
  private val emojiCache = HashMap<String, Boolean?>()
  private var lastTimestamp: Long? = null
  private var emojiCount: Int? = null
  private val labelSentSubject = b_2.r1<Unit>()
  private val newLabelSubject = a.r1<Unit>()

  val commentLength: r<Int>
    get() = getComment().o0 { it.length }

  override fun hasComment(): r<Boolean> {
    return getObserveCommentNotEmpty()
  }

  /**
   * The trim runs before the length check, so "   " gives length 0 and false: whitespace-only text
   * does not count as a comment.
   */
  fun getObserveCommentNotEmpty(): r<Boolean> {
    return commentSubject.o0 { it.trim() }
        .o0 { it.length > 0 }
        .E()
  }

  fun getMaxCommentLength(): Int {
    return CommentInteractorContract.MAX_COMMENT_LENGTH
  }

  val newLabelEvents: r<Unit>
    get() = newLabelSubject.h0()

  init {
    commentLength.o0 { it > 0 }
        .E()
        .P0 {
          // Set to the current seconds when the length check turns true, and back to null when it
          // turns false.
          lastTimestamp = when {
            it -> timeProvider.getSeconds()
            else -> null
          }
        }

    // Keeps the broadcast id in emojiCount; sendEmojiComment needs it before it can build a
    // Reaction.
    currentBroadcastProvider.currentBroadcast.o0 { it.id }.E().Q0(
        { lastCount ->
          emojiCount = lastCount
        },
        { o.a.a.d(it) })
  }

  override fun setComment(comment: CharSequence) {
    // Longer input is cut to getMaxCommentLength(), never rejected.
    commentSubject.d(comment.take(getMaxCommentLength()))
  }

  fun getComment(): r<CharSequence> {
    return commentSubject.h0()
  }

  override fun getCommentSentEvents(): r<Unit> {
    return labelSentSubject.h0()
  }

  override fun submitComment() {
    this.sendEmojiComment(null)
  }

  private fun sendEmojiComment(data: EmojiData?) {
    // Both guards return without sending, so a submit before a broadcast id and a timestamp exist
    // is dropped.
    val emojiCount = emojiCount ?: return
    val timestamp = lastTimestamp ?: return

    // The text is taken before setComment("") runs, so the Reaction still carries it.
    this.getComment().U().v { it.toString() }
        .j { setComment("") }
        .j { labelSentSubject.d(Unit) }
        .v { comment ->
          Reaction.create(emojiCount,
              timestamp,
              data,
              comment)
        }
        .G({ submitLabel(it) }, { o.a.a.d(it) })

  }

  private fun submitLabel(reaction: Reaction) {
    // Signalled before submitComment is called, so it fires however that request ends.
    newLabelSubject.d(Unit)
    labelService.submitComment(reaction)
        .N()
        .F0 { errors ->
          errors.V {
            r.n0(1)
                .A(10, TimeUnit.SECONDS)
          }
        }
        .Q0({ label ->
          onLabelSent(label)
        }, { error ->
          o.a.a.d(error)
        })
  }

  private fun onLabelSent(userLabel: UserLabel) {}
}
