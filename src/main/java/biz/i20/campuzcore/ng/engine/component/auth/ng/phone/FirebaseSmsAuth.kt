/*
 * Phone sign-in through Firebase. sendSms starts Firebase phone verification and completes once a
 * code has been sent, keeping the verification id in verificationId. authByCode builds a
 * credential from that id and the entered code, signs into Firebase and fetches a fresh ID token.
 * It then authorizes with AuthorizationManager, passing the token as social data. verificationId
 * is the only state the two calls share, so sendSms must succeed before authByCode.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import android.app.Activity
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.UserData
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.BasePhoneAuthService
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

class FirebaseSmsAuth(
    private val activity: Activity,
    private val auth: FirebaseAuth,
    private val rxFirebaseAuth: RxFirebaseAuth = RxFirebaseAuth(auth)
) : BasePhoneAuthService<Single<AuthResponse>>() {

    /**
     * Set by the code-sent callback and cleared on verification failure; authByCode reads it as it
     * stands.
     */
    var verificationId: String = ""

    private fun fetchIdToken(it: AuthResult): SingleSource<GetTokenResult> {
        val user = it.user
            ?: throw RuntimeException("Failed to authorize")

        // Passing true forces a token refresh instead of reusing a cached one.
        return user.getIdToken(true)
            .toSingle()
    }

    private fun extractToken(it: GetTokenResult) = it.token

    private fun toAuthAction(it: String): CompletableSource {
        return AuthorizationManager()
            .authorize(AuthRequest(UserData.fromSocialData(it)))
    }

    private fun sendVerificationCode(
        phone: String,
        emitter: Subscriber<in Unit>
    ) {
        // Only code-sent and failure are wired, so the Completable ends on one of those two
        // events; the completed callback keeps its empty default.
        val callbacks = VerificationCallbacks(
            onCodeSentCallback = { verId, _ ->
                verificationId = verId
                emitter.onComplete()
            },
            onVerificationFailedCallback = {
                emitter.onError(it)
                verificationId = ""
            }
        )

        // A leading plus is added when missing, e.g. "12345" becomes "+12345"; "+12345" is left as
        // is.
        val phoneWithPlus = if (phone.startsWith("+")) phone else "+$phone"

        val verifyOptions = PhoneAuthOptions.newBuilder(auth)
            .setActivity(activity)
            .setPhoneNumber(phoneWithPlus)
            .setTimeout(getTimerDuration(), TimeUnit.SECONDS)
            .setCallbacks(callbacks)
            .build()

        PhoneAuthProvider.verifyPhoneNumber(verifyOptions)
    }

    override fun sendSms(phone: String): Completable {
        // The no-op Subscription ignores request and cancel, so disposing the Completable does not
        // stop a verification already started.
        return Completable.fromPublisher<Unit> {
            it.onSubscribe(object : Subscription {
                override fun request(n: Long) {}
                override fun cancel() {}
            })
            sendVerificationCode(phone, it)
        }
    }

    override fun authByCode(code: String): Completable {
        val credential = PhoneAuthProvider.getCredential(verificationId, code)

        // sign-in result, then the user's ID token, then its token string, then authorization; a
        // failure at any step fails the returned Completable.
        return rxFirebaseAuth
            .signInWithCredential(credential)
            .flatMap(this::fetchIdToken)
            .map(this::extractToken)
            .flatMapCompletable(this::toAuthAction)
    }
}
