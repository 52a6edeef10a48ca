// Stand-in for TrueTime 3.x with its Rx extension (com.instacart.library.truetime), not served here: a small
// SNTP client. The system property "truetime.host" (a setting) replaces the server the caller names.
package com.instacart.library.truetime;

import android.content.Context;
import io.reactivex.Single;
import java.util.Date;

public class TrueTimeRx extends TrueTime {
  private int retryCount = 50;

  public static TrueTimeRx build() {
    return new TrueTimeRx();
  }

  public static Date now() {
    return TrueTime.now();
  }

  public TrueTimeRx withSharedPreferences(Context context) {
    TrueTime.usePreferences(context);
    return this;
  }

  public TrueTimeRx withConnectionTimeout(int timeoutMs) {
    this.connectionTimeoutMs = timeoutMs;
    return this;
  }

  public TrueTimeRx withRetryCount(int retryCount) {
    this.retryCount = retryCount;
    return this;
  }

  /** Asks the server when subscribed, retrying up to the retry count; emits the server time. */
  public Single<Date> initializeRx(String ntpPool) {
    return Single.fromCallable(() -> new Date(requestTime(ntpPool))).retry(retryCount);
  }
}
