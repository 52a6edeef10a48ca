/*
 * Unit-tests PhoneAuthPresenter with in-memory objects: a service that records each phone it
 * texts, a storage for the timer start and the last phone, and a clock that reads the mutable now
 * field. Each test builds a fresh presenter over them. JUnit creates a new class instance per
 * test, so sent, storage and now start over for every test.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneSentinelException
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class PhoneAuthPresenterTest {

    private val sent = mutableListOf<String>()
    private val service = object : PhoneAuthService<Unit> {
        override fun getTimerDuration() = 60L
        override fun sendSms(phone: String) = Completable.fromAction { sent += phone }
        override fun authByCode(code: String) = Completable.complete()
    }
    private val storage = object : PhoneAuthStorage {
        override var timerStartedTime = 0L
        override var lastRequestedPhone = ""
    }
    /**
     * Tests move time by changing now, and the presenter sees it only through clock.
     */
    private var now = 1000L
    private val clock = object : TimeSource {
        override fun getCurrentTimestamp() = now
    }

    @Test
    fun blankPhoneIsRejectedWithoutSendingSms() {
        val auth = PhoneAuthPresenter(service, storage, clock)
        // A whitespace-only phone fails with PhoneSentinelException before sendSms runs, so sent
        // stays empty. The same error is then published on getErrorState.
        auth.requestCode(" ").test().assertError(PhoneSentinelException::class.java)
        assertTrue(sent.isEmpty())
        val error = auth.getErrorState().blockingFirst()
        assertEquals(PhoneAuth.ErrorState.Error(PhoneSentinelException), error)
    }

    @Test
    fun codeRequestStartsCountdownAndBlocksResendInsideTheWindow() {
        val auth = PhoneAuthPresenter(service, storage, clock)
        auth.requestCode("+70000000001").test().assertComplete()
        assertEquals(listOf("+70000000001"), sent)
        // The timer start is taken from clock, so it equals now at the moment of the request.
        assertEquals(1000L, storage.timerStartedTime)
        val waiting = auth.getCurrentState()
            .filter { it is PhoneAuth.PhoneAuthState.WaitingCode }
            .timeout(5, TimeUnit.SECONDS)
            .blockingFirst() as PhoneAuth.PhoneAuthState.WaitingCode
        assertEquals("+70000000001", waiting.phone)

        // The clock moves 10 past the start, still inside the 60 from getTimerDuration. The repeat
        // request therefore completes, but sent keeps a single entry.
        now += 10
        auth.requestCode("+70000000001").test().assertComplete()
        assertEquals(1, sent.size)
    }
}
