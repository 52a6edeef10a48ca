// Stand-in for the Matomo Android SDK 4.x (org.matomo.sdk), not served here: events are sent one by one as
// tracking requests (HTTP GET) to the tracker url, on a background thread.
package org.matomo.sdk.extra;

import java.util.LinkedHashMap;
import java.util.Map;
import org.matomo.sdk.Tracker;

public class TrackHelper {
  private final Map<String, String> parameters = new LinkedHashMap<>();

  private TrackHelper() {}

  public static TrackHelper track() {
    return new TrackHelper();
  }

  public EventBuilder event(String category, String action) {
    return new EventBuilder(this, category, action);
  }

  public static class EventBuilder {
    private final TrackHelper helper;
    private String name;

    EventBuilder(TrackHelper helper, String category, String action) {
      this.helper = helper;
      helper.parameters.put("e_c", category);
      helper.parameters.put("e_a", action);
    }

    public EventBuilder name(String name) {
      this.name = name;
      return this;
    }

    public void with(Tracker tracker) {
      if (name != null) {
        helper.parameters.put("e_n", name);
      }
      tracker.track(helper.parameters);
    }
  }
}
