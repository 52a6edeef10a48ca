/*
 * Turns Firebase's phone verification callback class into lambdas. Each event goes first to the
 * optional delegate, then to the matching lambda. Lambdas not passed do nothing. FirebaseSmsAuth
 * passes only the code-sent and failure lambdas.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

class VerificationCallbacks(
    private val delegate: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null,
    private val onVerificationCompletedCallback: (PhoneAuthCredential) -> Unit = {},
    private val onVerificationFailedCallback: (FirebaseException) -> Unit = {},
    private val onCodeSentCallback: (String, PhoneAuthProvider.ForceResendingToken?) -> Unit = { _, _ -> }
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    override fun onCodeSent(
        verificationId: String,
        forceResendingToken: PhoneAuthProvider.ForceResendingToken
    ) {
        // The delegate runs first, so it sees the id before the lambda acts on it.
        delegate?.onCodeSent(verificationId, forceResendingToken)

        // The resend token is passed on, though FirebaseSmsAuth ignores it.
        onCodeSentCallback(verificationId, forceResendingToken)
    }

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        delegate?.onVerificationCompleted(credential)

        onVerificationCompletedCallback(credential)
    }

    override fun onVerificationFailed(err: FirebaseException) {
        delegate?.onVerificationFailed(err)

        // The failure lambda runs after the delegate; in FirebaseSmsAuth it ends sendSms with this
        // error.
        onVerificationFailedCallback(err)
    }
}
