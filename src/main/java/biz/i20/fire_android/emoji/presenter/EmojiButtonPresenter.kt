package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.R
import biz.i20.fire_android.o.time.TimeSource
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
import biz.i20.fire_android.activity2.Act
import biz.i20.fire_android.activity2.UserLabel
import biz.i20.fire_android.model.Reaction
import f.c.c0
import f.c.g0.f_2
import f.c.g0.g_2
import f.c.h_2
import f.c.q
import f.c.r
import f.c.y
import java.util.concurrent.TimeUnit

class EmojiButtonPresenter(
    private val labelService: UserRepository,
    private val timeProvider: TimeSource,
    emojiService: PagedApi,
    currentBroadcastProvider: BroadcastProvider
) : EmojiInteractorContract {


    private var pressTime: Long? = null

    private val buttonStateSubject = f.c.n0.a.s1(EmojiButtonAction.IDLE)

    private val currentEventSubject: f.c.n0.a<EventInfo> = f.c.n0.a.r1()

    /**
     * Null until the first broadcast arrives; both label paths check it before creating a label.
     */
    private var labelId: Int? = null

    private var selectEmojiDisposable : f.c.f0.b_2? = null
    private var clickDisposable: f.c.f0.b_2? = null

    private val emojiStateSubject = f.c.n0.b_2.r1<EmojiStateParam>()

    /**
     * Latest state per emojiTag. selectEmoji reads it to decide whether a confirm sends a label.
     */
    private val emojiStates = HashMap<String, EmojiState>()

    private val newLabelSubject = f.c.n0.b_2.r1<Reaction>()

    /**
     * Starts with the placeholder list so subscribers have a list before the fetch returns.
     */
    private val emojiListSubject = f.c.n0.a.s1(getDefaultEmojiList2())


    fun getNewLabelRequests(): r<Reaction> {
        return newLabelSubject.h0()
    }

    init {
        currentBroadcastProvider
            .getCurrentBroadcast()
            .K(f_2 {
                updateLabelId(it)
            })
            .o0 ( g_2 {
                    toCurrentEvent(it)
            })
            .Q0(f_2 {
                    currentEventSubject.d(it)
            }, f_2<Throwable>(o.a.a::d))
        EmojiRepository(emojiService)
            .getEmojis(100, 0)
            .m {
                    // An empty fetch result must not replace the placeholder list.
                    hasEmojis(it)
            }
            .s(f_2 {
                emojiListSubject.d(it)
            }, f_2<Throwable>(o.a.a::d))

    }

    private fun hasEmojis(it: List<EmojiData>): Boolean {
        return it.isNotEmpty()
    }

    private fun updateLabelId(it: Act) {
        labelId = it.id
    }

    private fun toCurrentEvent(it: Act): EventInfo {
        return EventInfo(it.id , it.data.title)
    }


    override fun getEmojiButtonEvents(): r<EventInfo> {
        return currentEventSubject.h0()
    }

    override fun getEmojiStateParams(): r<EmojiStateParam> {
        return emojiStateSubject.h0()
    }


    override fun reset() {
        selectEmojiDisposable?.h()
        getEmojiButtonActions()
            .T()
            .v(f.c.m0.a.a())
            .i {
                    isNotIdle(it)
            }
            .i {
                isNotSelectEmoji(it)
            }
            .i {
                    hasLabelIdForRetry(it)
            }
            .f(f_2 {
                    openEmojiListOnSelect(it)
            })
            .n(g_2<EmojiButtonAction, Long> {
                    resolvePressTime(it)
            })
            .j(g_2<Long, q<UserLabel>> {
                    createLabelAndDisable(it)
            })
            .s(f_2 {
                    onLabelCreated(it)
            }, f_2<Throwable>(o.a.a::d))
        // Once the press time is cleared, later label requests use the current time.
        pressTime = null
    }

    private fun createLabelAndDisable(it: Long): q<UserLabel> =
        createLabel(buildLabelRequest(it)).j(f_2 {
                disableButton(it)
        }).M()


    private fun isNotSelectEmoji(it: EmojiButtonAction): Boolean = it != EmojiButtonAction.SELECT_EMOJI


    private fun onLabelCreated(label: UserLabel) {
    }

    private fun disableButton(label: UserLabel) {
        buttonStateSubject.d(EmojiButtonAction.DISABLED)
    }

    private fun openEmojiListOnSelect(it: EmojiButtonAction) {
        handleButtonClick(true)
    }

    private fun resolvePressTime(it: EmojiButtonAction): Long {
        // Uses the press time from hideEmojiList if there is one, else the current time in
        // seconds.
        return pressTime ?: timeProvider.getSeconds()
    }



    private fun hasLabelIdForRetry(it: EmojiButtonAction) = labelId != null

    private fun buildLabelRequest(time: Long): Reaction {
        // With the toggle on, the label carries the default replacer emoji; with it off, the label
        // has no emoji.
        return if(FeatureToggle.IncludeEmoji()){
            // labelId!! throws while no broadcast has been seen; hasLabelIdForRetry is checked
            // earlier in the reset chain for that case.
            Reaction.createAt(labelId!! , time , EmojiRepository.createEmojiDataFrom(EmojiRepository.defaultReplacer))
        }else {
            Reaction.createAt(labelId!! , time)
        }
    }


    override fun getEmojiButtonActions(): r<EmojiButtonAction> {
        return buttonStateSubject.E()
    }


    private fun isNotIdle(it: EmojiButtonAction) = it != EmojiButtonAction.IDLE

    override fun hideEmojiList() {
        // Drops any pending reset from an earlier click, so it cannot overwrite the PUSHED state
        // set below.
        clickDisposable?.h()
        buttonStateSubject.d(EmojiButtonAction.PUSHED)
        // The press moment is kept so a label created later carries the time of the press, not the
        // time of the request.
        pressTime = timeProvider.getSeconds()
        // Holding the button for SELECT_EMOJI_DELAY milliseconds makes the button state
        // SELECT_EMOJI, which getEmojiListState maps to SHOWING.
        val selectEmojiSingle = y.u(EmojiButtonAction.SELECT_EMOJI)
            .f(EmojiInteractorContract.SELECT_EMOJI_DELAY, TimeUnit.MILLISECONDS)
        selectEmojiDisposable = selectEmojiSingle
            .G(f_2 {
                        buttonStateSubject.d(it)
                    }, f_2<Throwable>(o.a.a::d))
    }

    override fun selectEmoji(emojiData: EmojiData, confirm: Boolean) {
        val tag = emojiData.emojiTag
        if (confirm) {
            // The label is only sent when this tag was SELECTED, and the tag then moves to
            // CLICKED, so a second confirm for the same emoji sends nothing until onEmojiSelected
            // runs again.
            val state = emojiStates[tag]
            if(state == EmojiState.SELECTED){
                emojiStateSubject.d(
                    EmojiStateParam(
                                tag, EmojiState.CLICKED
                            )
                )
                createLabelForEmoji(emojiData)
                emojiStates[tag] = EmojiState.CLICKED
            }
        }else {
            // Cancelling always resets the tag to UNSELECTED, even if it was never selected.
            emojiStateSubject.d(
                EmojiStateParam(tag, EmojiState.UNSELECTED)
            )
            emojiStates[tag] = EmojiState.UNSELECTED
        }
    }

    private fun createLabelForEmoji(emojiData: EmojiData) {
        getEmojiButtonActions()
            .T()
            .v(f.c.m0.a.a())
            .f(f_2 {
                        openEmojiListOnPress(it)
                    })
            .i {
                        isSelectEmoji(it)
                    }
            .i {
                        hasLabelIdForState(it)
                    }
            .n(g_2<EmojiButtonAction, Long> {
                        resolvePressTime(it)
                    }).j(g_2<Long, q<UserLabel>> {
                            createLabelWithEmoji(emojiData, it)
            }).s(f_2 {
                        onLabelSuccess(it)
            }, f_2<Throwable>(o.a.a::d))
    }

    private fun openEmojiListOnPress(state: EmojiButtonAction) {
        handleButtonClick(true)
    }

    private fun hasLabelIdForState(it: EmojiButtonAction): Boolean {
        return labelId != null
    }

    private fun isSelectEmoji(it: EmojiButtonAction) = it == EmojiButtonAction.SELECT_EMOJI

    private fun createLabelWithEmoji(emojiData: EmojiData, it: Long): q<UserLabel> {
        // labelId!! depends on hasLabelIdForState having passed for this action.
        return createLabel(Reaction.createAt(labelId!! , it, emojiData)).D (g_2<h_2<Throwable>, m.c.a<*>> {
                retryAfterDelay(it)
        }).M()

    }


    // Every failure is retried after a fixed delay.
    private fun retryAfterDelay(it: h_2<Throwable>): m.c.a<*> {
        return it.w(g_2<Throwable, c0<Int>> {
                delayRetry(it)
        })
    }

    private fun delayRetry(it: Throwable): c0<Int> {
        // Each failed attempt waits 10 seconds before trying again.
        return y.u(1).f(10L , TimeUnit.SECONDS)
    }

    private fun onLabelSuccess(it: UserLabel) {
    }


    override fun onEmojiSelected(emojiData: EmojiData) {
        val key = emojiData.emojiTag
        emojiStateSubject.d(EmojiStateParam(key , EmojiState.SELECTED))
        emojiStates[key] = EmojiState.SELECTED
    }

    fun onButtonReleased() {
        handleButtonClick(false)
    }

    fun handleButtonClick(disableTemporarily: Boolean) {
        // Example with disableTemporarily true: PUSHED, then CLICKED, then DISABLED, then IDLE 3
        // seconds later. With false it goes straight from CLICKED to IDLE.
        val clickSingle = y.u(EmojiButtonAction.CLICKED)
            .I(f.c.m0.a.a())
            .j(f_2 {
                        setStateIfPushed(it)
                    })
            .n(g_2<EmojiButtonAction, c0<EmojiButtonAction>> {
                        scheduleButtonReset(disableTemporarily, it)
                    })
        clickDisposable = clickSingle.F(f_2 {
                    buttonStateSubject.d(it)
                })
    }

    // Either disables the button for a few seconds before going idle, or goes idle at once.
    private fun scheduleButtonReset(disableTemporarily: Boolean, it: EmojiButtonAction) = if (disableTemporarily) {
        y.u(1)
            .I(f.c.e0.c.a.a())
            .j(f_2 {
                        disableAfterDelay(it)
                    })
            .z(f.c.m0.a.c())
            .f(3L, TimeUnit.SECONDS)
            .z(f.c.e0.c.a.a())
            .v(g_2 {
                        toIdleState(it)
                    })
    } else {
        y.u(EmojiButtonAction.IDLE)
    }

    private fun toIdleState(it: Int) = EmojiButtonAction.IDLE

    private fun setStateIfPushed(it: EmojiButtonAction) {
        // A click only becomes CLICKED while the button is still PUSHED, so it cannot replace
        // SELECT_EMOJI or DISABLED if the hold delay has already passed.
        if (buttonStateSubject.t1() == EmojiButtonAction.PUSHED) {
            buttonStateSubject.d(it)
        }
    }

    private fun disableAfterDelay(it: Int) {
        buttonStateSubject.d(EmojiButtonAction.DISABLED)
    }

    private fun createLabel(emojiReaction: Reaction): y<UserLabel> {
        // Subscribers to getNewLabelRequests get the reaction before the submit runs, so they see
        // it whether or not the request succeeds.
        newLabelSubject.d(emojiReaction)
        return labelService.submitComment(emojiReaction).I(f.c.m0.a.b())
    }

    private fun isNotPushed(it: EmojiButtonAction): Boolean {
        return it != EmojiButtonAction.PUSHED
    }

    private fun toListState(it: EmojiButtonAction): EmojiListState {
        return if (it == EmojiButtonAction.SELECT_EMOJI) {
            EmojiListState.SHOWING
        } else EmojiListState.HIDDEN
    }

    override fun getEmojiListState(): r<EmojiListState> {
        return getEmojiButtonActions()
            .R {
                        isNotPushed(it)
                    }
            .o0(g_2 {
                        toListState(it)
                    })
            .I0 { prevValue: EmojiListState, newValue: EmojiListState ->
                        nextListState(prevValue, newValue)
                    }
            .o0(g_2 {
                        resolveListState(it)
                    })
            .V(g_2 {
                        it
                    })
            .E()
    }

    // Showing the list while it is already shown marks it instead.
    private fun nextListState(prevValue: EmojiListState, newValue: EmojiListState):  EmojiListState {
        // Example: HIDDEN then SHOWING gives SHOWING; SHOWING then SHOWING gives MARKED; MARKED
        // then SHOWING stays MARKED; any state followed by HIDDEN gives HIDDEN.
        if (newValue == EmojiListState.SHOWING && (newValue == prevValue || prevValue == EmojiListState.MARKED)) {
            return EmojiListState.MARKED
        }
        return newValue
    }

    // A marked list falls back to SHOWING if no button state arrives during the animation time.
    private fun resolveListState(listState: EmojiListState): r<EmojiListState> {
        if (listState == EmojiListState.MARKED) {
            return r.p0(
                r.n0(EmojiListState.MARKED),
            getEmojiButtonActions()
                .L0(1L)
                .j(EmojiInteractorContract.MARKED_EMOJI_ANIMATION_TIME, TimeUnit.MILLISECONDS)
                .S(emptyList())
                .m {
                        it.isEmpty()
                    }
                .n(g_2<List<EmojiButtonAction>, EmojiListState> {
                        toShowing(it)
                    })
                .C()
            )
        }
        return r.n0(listState)
    }

    private fun toShowing(it: List<EmojiButtonAction>) : EmojiListState{
        return EmojiListState.SHOWING
    }

    private fun getDefaultEmojiList2(): List<EmojiData> {
        // Placeholders alternate icons by index: even indexes use the "mine" drawable and odd
        // indexes the "foreign" one. Tags run "test0", "test1" and so on.
        return (0 until EmojiInteractorContract.DEFAULT_EMOJI_COUNT)
            .map {
                val res = if(it % 2 == 0) R.drawable.ic_user_label_mine else
                          R.drawable.ic_user_label_foreign
                val url = d.a.a.b_2.a_4.h(FireApp.application.appContext, res)
                EmojiData(
                    "test$it" , null , it , url
                );
                }
    }

    private fun getEmojiListStream(): r<List<EmojiData>> {
        return emojiListSubject.h0()
    }

    override fun getEmojiList2(): r<List<EmojiData>> {
        return getEmojiListStream()
            .c0(g_2<List<EmojiData>, c0<List<EmojiData>>> {
            val sorted = r.g0(it)
                .M0(Comparator { first, second ->
                    first.weight - second.weight
                })
                .Z0(5L).k1()
            return@g_2 sorted
        })
    }
}
