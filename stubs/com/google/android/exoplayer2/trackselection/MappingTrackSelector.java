// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** Keeps the track groups found per renderer; none are found while no media is decoded. */
public abstract class MappingTrackSelector extends TrackSelector {
  private MappedTrackInfo currentMappedTrackInfo;

  public final MappedTrackInfo getCurrentMappedTrackInfo() {
    return currentMappedTrackInfo;
  }

  public static final class MappedTrackInfo {
    private final TrackGroupArray[] rendererTrackGroups;

    MappedTrackInfo(TrackGroupArray[] rendererTrackGroups) {
      this.rendererTrackGroups = rendererTrackGroups;
    }

    public int getRendererCount() {
      return rendererTrackGroups.length;
    }

    public TrackGroupArray getTrackGroups(int rendererIndex) {
      return rendererTrackGroups[rendererIndex];
    }
  }
}
