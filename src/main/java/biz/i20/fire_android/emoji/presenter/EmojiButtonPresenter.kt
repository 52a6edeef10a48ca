/*
 * Drives a press-and-hold reaction button and its emoji picker with RxJava subjects. The current
 * broadcast from the provider sets the id that every submitted Reaction is built for, and a
 * fetched emoji list replaces a placeholder list. Press, release and emoji choices move
 * buttonStateSubject between states such as IDLE, PUSHED, SELECT_EMOJI, CLICKED and DISABLED, and
 * getEmojiListState derives picker visibility from those states. reset submits a Reaction stamped
 * with the press time unless the hold reached SELECT_EMOJI. A confirmed emoji after a hold submits
 * a Reaction carrying that emoji and retries it every ten seconds until it succeeds.
 */
package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.R
import biz.i20.fire_android.time.TimeSource
import biz.i20.fire_android.api.endpoints.EmojiRepository
import biz.i20.fire_android.api.endpoints.PagedApi
import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.config.toggle.FeatureToggle
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiButtonAction
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiListState
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiState
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiStateParam
import biz.i20.fire_android.event.EventInfo
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.model.Reaction
import app.util.CommonUtils
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Flowable
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.reactivestreams.Publisher
import timber.log.Timber
import java.util.concurrent.TimeUnit

class EmojiButtonPresenter(
    private val labelService: UserRepository,
    private val timeProvider: TimeSource,
    emojiService: PagedApi,
    currentBroadcastProvider: BroadcastProvider
) : EmojiInteractorContract {


    /**
     * Time in timeProvider seconds when the button was last pushed, or null when no press is
     * pending; reset clears it, so a later submission falls back to the current time.
     */
    private var pressTime: Long? = null

    /**
     * Starting at IDLE means every subscriber of getEmojiButtonActions gets a current state at
     * once, which the firstElement() reads in reset and createLabelForEmoji depend on.
     */
    private val buttonStateSubject = BehaviorSubject.createDefault(EmojiButtonAction.IDLE)

    private val currentEventSubject: BehaviorSubject<EventInfo> = BehaviorSubject.create()

    /**
     * Stays null until the first broadcast arrives; both submit paths filter on it before the
     * labelId!! dereferences.
     */
    private var labelId: Int? = null

    /**
     * The pending hold timer that would switch the button to SELECT_EMOJI; clickDisposable below
     * is the pending click sequence that ends in IDLE. Each call replaces the previous handle.
     */
    private var selectEmojiDisposable : Disposable? = null
    private var clickDisposable: Disposable? = null

    private val emojiStateSubject = PublishSubject.create<EmojiStateParam>()

    /**
     * Last state per emojiTag. emojiStateSubject keeps no history, so selectEmoji reads this map
     * to tell whether a confirm follows a selection.
     */
    private val emojiStates = HashMap<String, EmojiState>()

    private val newLabelSubject = PublishSubject.create<Reaction>()

    /**
     * Declared before the init block, so the placeholder list exists before a fetched list can be
     * pushed; subscribers see the placeholders until a non-empty fetch replaces them.
     */
    private val emojiListSubject = BehaviorSubject.createDefault(getDefaultEmojiList())


    fun getNewLabelRequests(): Observable<Reaction> {
        return newLabelSubject.hide()
    }

    init {
        currentBroadcastProvider
            .getCurrentBroadcast()
            .doOnNext(Consumer {
                // Runs in doOnNext, before the event reaches currentEventSubject, so anything
                // reacting to a new event already finds labelId in place.
                updateLabelId(it)
            })
            .map ( Function {
                    toCurrentEvent(it)
            })
            .subscribe(Consumer {
                    currentEventSubject.onNext(it)
            }, Consumer<Throwable>(Timber::e))
        EmojiRepository(emojiService)
            .getEmojis(100, 0)
            .filter {
                    // An empty result is dropped, so the placeholder list is kept rather than
                    // replaced by nothing.
                    hasEmojis(it)
            }
            .subscribe(Consumer {
                emojiListSubject.onNext(it)
            }, Consumer<Throwable>(Timber::e))

    }

    private fun hasEmojis(it: List<EmojiData>): Boolean {
        return it.isNotEmpty()
    }

    private fun updateLabelId(it: Act) {
        labelId = it.id
    }

    private fun toCurrentEvent(it: Act): EventInfo {
        return EventInfo(it.id , it.title)
    }


    /**
     * Replays the latest event to late subscribers; nothing is emitted before the first broadcast.
     */
    override fun getEmojiButtonEvents(): Observable<EventInfo> {
        return currentEventSubject.hide()
    }

    /**
     * States emitted before a subscription are lost to it; emojiStates holds the current ones.
     */
    override fun getEmojiStateParams(): Observable<EmojiStateParam> {
        return emojiStateSubject.hide()
    }


    override fun reset() {
        // Cancelling the hold timer first means a press ended before clickDelay never reaches
        // SELECT_EMOJI.
        selectEmojiDisposable?.dispose()
        // Copied because the chain below runs on the computation scheduler while pressTime is set
        // to null at the end of this method, possibly before the map reads it.
        val heldPressTime = pressTime
        // Reads only the current state and submits for any state other than IDLE or SELECT_EMOJI,
        // if a broadcast id exists. Example: a press at 120 seconds still PUSHED here gives
        // CLICKED, DISABLED and IDLE three seconds later from handleButtonClick, submits a
        // Reaction at 120, and sets DISABLED again when the server answers.
        getEmojiButtonActions()
            .firstElement()
            .subscribeOn(Schedulers.computation())
            .filter {
                    isNotIdle(it)
            }
            .filter {
                isNotSelectEmoji(it)
            }
            .filter {
                    hasLabelIdForRetry(it)
            }
            .doOnSuccess(Consumer {
                    openEmojiListOnSelect(it)
            })
            .map(Function<EmojiButtonAction, Long> {
                    heldPressTime ?: timeProvider.seconds
            })
            .flatMap(Function<Long, MaybeSource<UserLabel>> {
                    createLabelAndDisable(it)
            })
            .subscribe(Consumer {
                    onLabelCreated(it)
            }, Consumer<Throwable>(Timber::e))
        pressTime = null
    }

    /**
     * DISABLED is set only after submitComment succeeds; a failure goes to the error consumer in
     * reset without retry.
     */
    private fun createLabelAndDisable(it: Long): MaybeSource<UserLabel> =
        createLabel(buildLabelRequest(it)).doOnSuccess(Consumer {
                disableButton(it)
        }).toMaybe()


    private fun isNotSelectEmoji(it: EmojiButtonAction): Boolean = it != EmojiButtonAction.SELECT_EMOJI


    private fun onLabelCreated(label: UserLabel) {
    }

    private fun disableButton(label: UserLabel) {
        buttonStateSubject.onNext(EmojiButtonAction.DISABLED)
    }

    private fun openEmojiListOnSelect(it: EmojiButtonAction) {
        handleButtonClick(true)
    }

    private fun resolvePressTime(it: EmojiButtonAction): Long {
        return pressTime ?: timeProvider.seconds
    }



    private fun hasLabelIdForRetry(it: EmojiButtonAction) = labelId != null

    /**
     * With the IncludeEmoji toggle on, the Reaction also carries emoji data made from the
     * repository's default replacer; otherwise only id and time. Callers must have checked that
     * labelId is non-null.
     */
    private fun buildLabelRequest(time: Long): Reaction {
        return if(FeatureToggle.IncludeEmoji()){
            Reaction.createAt(labelId!! , time , EmojiRepository.createEmojiDataFrom(EmojiRepository.getDefaultReplacer()))
        }else {
            Reaction.createAt(labelId!! , time)
        }
    }


    /**
     * Repeated states are hidden, so DISABLED pushed twice in a row reaches subscribers once.
     */
    override fun getEmojiButtonActions(): Observable<EmojiButtonAction> {
        return buttonStateSubject.distinctUntilChanged()
    }


    private fun isNotIdle(it: EmojiButtonAction) = it != EmojiButtonAction.IDLE

    override fun hideEmojiList() {
        // Cancelling the pending click sequence keeps its delayed IDLE from overwriting the new
        // PUSHED state.
        clickDisposable?.dispose()
        buttonStateSubject.onNext(EmojiButtonAction.PUSHED)
        // Recorded on press, so both submit paths stamp the Reaction with the moment of pressing
        // rather than of release.
        pressTime = timeProvider.seconds
        // Holding the button for clickDelay milliseconds makes the button state
        // SELECT_EMOJI, which getEmojiListState maps to SHOWING.
        val selectEmojiSingle = Single.just(EmojiButtonAction.SELECT_EMOJI)
            .delay(EmojiInteractorContract.clickDelay, TimeUnit.MILLISECONDS)
        selectEmojiDisposable = selectEmojiSingle
            .subscribe(Consumer {
                        buttonStateSubject.onNext(it)
                    }, Consumer<Throwable>(Timber::e))
    }

    override fun selectEmoji(emojiData: EmojiData, confirm: Boolean) {
        val tag = emojiData.emojiTag
        // A confirm acts only on a tag stored as SELECTED; storing CLICKED afterwards makes a
        // repeated confirm do nothing, so one selection submits at most once. A confirm for an
        // unseen or UNSELECTED tag is ignored.
        if (confirm) {
            val state = emojiStates[tag]
            if(state == EmojiState.SELECTED){
                emojiStateSubject.onNext(
                    EmojiStateParam(
                                tag, EmojiState.CLICKED
                            )
                )
                createLabelForEmoji(emojiData)
                emojiStates[tag] = EmojiState.CLICKED
            }
        }else {
            // Without confirm the tag always becomes UNSELECTED, whatever its previous state.
            emojiStateSubject.onNext(
                EmojiStateParam(tag, EmojiState.UNSELECTED)
            )
            emojiStates[tag] = EmojiState.UNSELECTED
        }
    }

    private fun createLabelForEmoji(emojiData: EmojiData) {
        // handleButtonClick runs in doOnSuccess before the filters, so the button goes DISABLED
        // and then IDLE even when nothing is submitted. The Reaction is sent only if the button is
        // in SELECT_EMOJI and an id exists, stamped with pressTime or the current time.
        getEmojiButtonActions()
            .firstElement()
            .subscribeOn(Schedulers.computation())
            .doOnSuccess(Consumer {
                        openEmojiListOnPress(it)
                    })
            .filter {
                        isSelectEmoji(it)
                    }
            .filter {
                        hasLabelIdForState(it)
                    }
            .map(Function<EmojiButtonAction, Long> {
                        resolvePressTime(it)
                    }).flatMap(Function<Long, MaybeSource<UserLabel>> {
                            createLabelWithEmoji(emojiData, it)
            }).subscribe(Consumer {
                        onLabelSuccess(it)
            }, Consumer<Throwable>(Timber::e))
    }

    private fun openEmojiListOnPress(state: EmojiButtonAction) {
        handleButtonClick(true)
    }

    private fun hasLabelIdForState(it: EmojiButtonAction): Boolean {
        return labelId != null
    }

    private fun isSelectEmoji(it: EmojiButtonAction) = it == EmojiButtonAction.SELECT_EMOJI

    private fun createLabelWithEmoji(emojiData: EmojiData, it: Long): MaybeSource<UserLabel> {
        // retryWhen resubscribes the Single returned by submitComment, not createLabel, so
        // newLabelSubject emits this Reaction once however many retries follow.
        return createLabel(Reaction.createAt(labelId!! , it, emojiData)).retryWhen (Function<Flowable<Throwable>, Publisher<*>> {
                retryAfterDelay(it)
        }).toMaybe()

    }


    // Every failure is retried after a fixed delay.
    private fun retryAfterDelay(it: Flowable<Throwable>): Publisher<*> {
        return it.flatMapSingle(Function<Throwable, SingleSource<Int>> {
                delayRetry(it)
        })
    }

    /**
     * The error itself is ignored; each failure yields one value after 10 seconds, which triggers
     * a resubscription, and there is no attempt limit.
     */
    private fun delayRetry(it: Throwable): SingleSource<Int> {
        return Single.just(1).delay(10L , TimeUnit.SECONDS)
    }

    private fun onLabelSuccess(it: UserLabel) {
    }


    override fun onEmojiSelected(emojiData: EmojiData) {
        val key = emojiData.emojiTag
        // SELECTED stored here is the precondition for selectEmoji with confirm to submit.
        emojiStateSubject.onNext(EmojiStateParam(key , EmojiState.SELECTED))
        emojiStates[key] = EmojiState.SELECTED
    }

    fun onButtonReleased() {
        // Release path: after CLICKED the button returns to IDLE at once, without the disable
        // period.
        handleButtonClick(false)
    }

    fun handleButtonClick(disableTemporarily: Boolean) {
        // CLICKED is written only if the stored state is still PUSHED; the final state still comes
        // from scheduleButtonReset. Example with disableTemporarily true from PUSHED: CLICKED,
        // DISABLED, then IDLE three seconds later.
        val clickSingle = Single.just(EmojiButtonAction.CLICKED)
            .subscribeOn(Schedulers.computation())
            .doOnSuccess(Consumer {
                        setStateIfPushed(it)
                    })
            .flatMap(Function<EmojiButtonAction, SingleSource<EmojiButtonAction>> {
                        scheduleButtonReset(disableTemporarily, it)
                    })
        clickDisposable = clickSingle.subscribe(Consumer {
                    buttonStateSubject.onNext(it)
                })
    }

    // Either disables the button for a few seconds before going idle, or goes idle at once.
    private fun scheduleButtonReset(disableTemporarily: Boolean, it: EmojiButtonAction) = if (disableTemporarily) {
        // DISABLED is set on the main thread when the timer starts, and the IDLE after the 3
        // second delay is delivered on the main thread.
        Single.just(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(Consumer {
                        disableAfterDelay(it)
                    })
            .observeOn(Schedulers.newThread())
            .delay(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map(Function {
                        toIdleState(it)
                    })
    } else {
        Single.just(EmojiButtonAction.IDLE)
    }

    private fun toIdleState(it: Int) = EmojiButtonAction.IDLE

    private fun setStateIfPushed(it: EmojiButtonAction) {
        // Checks the latest stored state, not the value that started the chain.
        if (buttonStateSubject.value == EmojiButtonAction.PUSHED) {
            buttonStateSubject.onNext(it)
        }
    }

    private fun disableAfterDelay(it: Int) {
        buttonStateSubject.onNext(EmojiButtonAction.DISABLED)
    }

    private fun createLabel(emojiReaction: Reaction): Single<UserLabel> {
        // Published before submitting, so getNewLabelRequests sees the Reaction even if
        // submitComment later fails; the request is subscribed on the io scheduler.
        newLabelSubject.onNext(emojiReaction)
        return labelService.submitComment(emojiReaction).subscribeOn(Schedulers.io())
    }

    private fun isNotPushed(it: EmojiButtonAction): Boolean {
        return it != EmojiButtonAction.PUSHED
    }

    private fun toListState(it: EmojiButtonAction): EmojiListState {
        return if (it == EmojiButtonAction.SELECT_EMOJI) {
            EmojiListState.SHOWING
        } else EmojiListState.HIDDEN
    }

    override fun getEmojiListState(): Observable<EmojiListState> {
        // PUSHED is dropped so a fresh press does not hide the list, and every state but
        // SELECT_EMOJI maps to HIDDEN. scan passes its first value unchanged. Trace: SELECT_EMOJI
        // gives SHOWING, PUSHED is filtered, SELECT_EMOJI again gives MARKED, a later CLICKED
        // gives HIDDEN.
        return getEmojiButtonActions()
            .filter {
                        isNotPushed(it)
                    }
            .map(Function {
                        toListState(it)
                    })
            .scan { prevValue: EmojiListState, newValue: EmojiListState ->
                        nextListState(prevValue, newValue)
                    }
            .map(Function {
                        resolveListState(it)
                    })
            .flatMap(Function {
                        it
                    })
            .distinctUntilChanged()
    }

    // Showing the list while it is already shown marks it instead.
    private fun nextListState(prevValue: EmojiListState, newValue: EmojiListState):  EmojiListState {
        // scan remembers MARKED, not what resolveListState emitted, so a further SHOWING stays
        // MARKED even after the list fell back to SHOWING downstream.
        if (newValue == EmojiListState.SHOWING && (newValue == prevValue || prevValue == EmojiListState.MARKED)) {
            return EmojiListState.MARKED
        }
        return newValue
    }

    // A marked list falls back to SHOWING if no button state arrives during the animation time.
    private fun resolveListState(listState: EmojiListState): Observable<EmojiListState> {
        // skip(1) drops the replayed current state; if no new state arrives within animationDelay
        // ms, the empty first buffer yields SHOWING, otherwise nothing is added. flatMap merges
        // rather than switches, and distinctUntilChanged later drops repeats.
        if (listState == EmojiListState.MARKED) {
            return Observable.merge(
                Observable.just(EmojiListState.MARKED),
            getEmojiButtonActions()
                .skip(1L)
                .buffer(EmojiInteractorContract.animationDelay, TimeUnit.MILLISECONDS)
                .first(emptyList())
                .filter {
                        it.isEmpty()
                    }
                .map(Function<List<EmojiButtonAction>, EmojiListState> {
                        toShowing(it)
                    })
                .toObservable()
            )
        }
        return Observable.just(listState)
    }

    private fun toShowing(it: List<EmojiButtonAction>) : EmojiListState{
        return EmojiListState.SHOWING
    }

    private fun getDefaultEmojiList(): List<EmojiData> {
        // Builds maxSelectedEmojis placeholders tagged test0, test1 and so on, alternating the two
        // drawables by even and odd index, so the picker has content before the fetch completes.
        return (0 until EmojiInteractorContract.maxSelectedEmojis)
            .map {
                val res = if(it % 2 == 0) R.drawable.ic_user_label_mine else
                          R.drawable.ic_user_label_foreign
                val url = CommonUtils.getResourceUri(FireApp.application.getAppContext(), res)
                EmojiData(
                    "test$it" , null , it , url
                );
                }
    }

    private fun getEmojiListStream(): Observable<List<EmojiData>> {
        return emojiListSubject.hide()
    }

    override fun getEmojiList(): Observable<List<EmojiData>> {
        // Each list, placeholder or fetched, is sorted ascending by weight and cut to its first
        // five; weights 7, 2, 5 come out as 2, 5, 7.
        return getEmojiListStream()
            .flatMapSingle(Function<List<EmojiData>, SingleSource<List<EmojiData>>> {
            val sorted = Observable.fromIterable(it)
                .sorted(Comparator { first, second ->
                    first.weight - second.weight
                })
                .take(5L).toList()
            return@Function sorted
        })
    }
}
