// Stand-in for the Matomo Android SDK 4.x (org.matomo.sdk), not served here: events are sent one by one as
// tracking requests (HTTP GET) to the tracker url, on a background thread.
package org.matomo.sdk;

public final class TrackerBuilder {
  private final String apiUrl;
  private final int siteId;

  private TrackerBuilder(String apiUrl, int siteId) {
    this.apiUrl = apiUrl;
    this.siteId = siteId;
  }

  public static TrackerBuilder createDefault(String apiUrl, int siteId) {
    return new TrackerBuilder(apiUrl, siteId);
  }

  public Tracker build(Matomo matomo) {
    return new Tracker(apiUrl, siteId);
  }
}
