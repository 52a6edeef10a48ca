// Stand-in for firebase-auth 20.x phone sign-in (com.google.firebase.auth), not served here. A sign-in
// service is not rebuilt: every verification and sign-in fails with "not available".
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
  private final String errorCode;

  public FirebaseAuthException(String errorCode, String detailMessage) {
    super(detailMessage);
    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }

  static FirebaseAuthException notAvailable() {
    return new FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED",
        "Phone sign-in is not available in this build");
  }
}
