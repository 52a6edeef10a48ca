// Stand-in for the Matomo Android SDK 4.x (org.matomo.sdk), not served here: events are sent one by one as
// tracking requests (HTTP GET) to the tracker url, on a background thread.
package org.matomo.sdk;

import android.content.Context;

public final class Matomo {
  private static Matomo instance;

  private Matomo() {}

  public static synchronized Matomo getInstance(Context context) {
    if (instance == null) {
      instance = new Matomo();
    }
    return instance;
  }
}
