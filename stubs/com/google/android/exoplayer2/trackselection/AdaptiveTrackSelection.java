// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
  private AdaptiveTrackSelection() {}

  public static final class Factory implements TrackSelection.Factory {
    public Factory(BandwidthMeter bandwidthMeter) {}
  }
}
