// Stand-in for firebase-auth 20.x phone sign-in (com.google.firebase.auth), not served here. A sign-in
// service is not rebuilt: every verification and sign-in fails with "not available".
package com.google.firebase.auth;

public class GetTokenResult {
  private final String token;

  public GetTokenResult(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
