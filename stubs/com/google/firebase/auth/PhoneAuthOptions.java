// Stand-in for firebase-auth 20.x phone sign-in (com.google.firebase.auth), not served here. A sign-in
// service is not rebuilt: every verification and sign-in fails with "not available".
package com.google.firebase.auth;

import android.app.Activity;
import java.util.concurrent.TimeUnit;

public final class PhoneAuthOptions {
  final FirebaseAuth auth;
  final Activity activity;
  final String phoneNumber;
  final long timeoutMillis;
  final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

  private PhoneAuthOptions(Builder builder) {
    this.auth = builder.auth;
    this.activity = builder.activity;
    this.phoneNumber = builder.phoneNumber;
    this.timeoutMillis = builder.timeoutMillis;
    this.callbacks = builder.callbacks;
  }

  public static Builder newBuilder(FirebaseAuth auth) {
    return new Builder(auth);
  }

  public static final class Builder {
    private final FirebaseAuth auth;
    private Activity activity;
    private String phoneNumber;
    private long timeoutMillis;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private Builder(FirebaseAuth auth) {
      this.auth = auth;
    }

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    public Builder setTimeout(Long timeout, TimeUnit unit) {
      this.timeoutMillis = unit.toMillis(timeout);
      return this;
    }

    public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
      this.callbacks = callbacks;
      return this;
    }

    public PhoneAuthOptions build() {
      // Only these three fields are checked, so a missing auth passes and the timeout stays 0 when
      // setTimeout is never called; firebase-auth's build() instead rejects a null auth and a
      // missing timeout.
      if (phoneNumber == null || callbacks == null || activity == null) {
        throw new IllegalArgumentException("phone number, callbacks and activity are required");
      }
      return new PhoneAuthOptions(this);
    }
  }
}
