// Stand-in for firebase-auth 20.x phone sign-in (com.google.firebase.auth), not served here. A sign-in
// service is not rebuilt: every verification and sign-in fails with "not available".
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
  private PhoneAuthProvider() {}

  /** Reports on the main thread that no code can be sent: the sign-in service is not here. */
  public static void verifyPhoneNumber(PhoneAuthOptions options) {
    new Handler(Looper.getMainLooper())
        .post(() -> options.callbacks.onVerificationFailed(FirebaseAuthException.notAvailable()));
  }

  public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
    return new PhoneAuthCredential(verificationId, smsCode);
  }

  public static class ForceResendingToken {
    ForceResendingToken() {}
  }

  public abstract static class OnVerificationStateChangedCallbacks {
    public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {}

    public abstract void onVerificationCompleted(PhoneAuthCredential credential);

    public abstract void onVerificationFailed(FirebaseException exception);
  }
}
