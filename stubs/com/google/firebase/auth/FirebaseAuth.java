// Stand-in for firebase-auth 20.x phone sign-in (com.google.firebase.auth), not served here. A sign-in
// service is not rebuilt: every verification and sign-in fails with "not available".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  private FirebaseAuth() {}

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    return Tasks.forException(FirebaseAuthException.notAvailable());
  }
}
