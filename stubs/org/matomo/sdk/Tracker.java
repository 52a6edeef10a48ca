// Stand-in for the Matomo Android SDK 4.x (org.matomo.sdk), not served here: events are sent one by one as
// tracking requests (HTTP GET) to the tracker url, on a background thread.
package org.matomo.sdk;

import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tracker {
  private final String apiUrl;
  private final int siteId;
  private final ExecutorService dispatcher = Executors.newSingleThreadExecutor();
  private volatile String userId;

  Tracker(String apiUrl, int siteId) {
    this.apiUrl = apiUrl;
    this.siteId = siteId;
  }

  public Tracker setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  /** Sends one tracking request with the given parameters, plus site, user and a random value. */
  public void track(Map<String, String> parameters) {
    Uri.Builder builder = Uri.parse(apiUrl).buildUpon()
        .appendQueryParameter("idsite", String.valueOf(siteId))
        .appendQueryParameter("rec", "1")
        .appendQueryParameter("rand", String.valueOf(Math.random()).substring(2));
    if (userId != null) {
      builder.appendQueryParameter("uid", userId);
    }
    for (Map.Entry<String, String> entry : parameters.entrySet()) {
      builder.appendQueryParameter(entry.getKey(), entry.getValue());
    }
    String request = builder.build().toString();
    dispatcher.execute(() -> send(request));
  }

  private static void send(String request) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.getResponseCode();
      connection.disconnect();
    } catch (IOException | RuntimeException e) {
      // Tracking is best effort: a lost event is dropped, as the SDK does once its retries end.
    }
  }
}
