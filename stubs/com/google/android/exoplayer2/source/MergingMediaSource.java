// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import java.io.IOException;

/** Plays several sources side by side; all must prepare, the shortest known duration wins. */
public final class MergingMediaSource implements MediaSource {
  private final MediaSource[] mediaSources;

  public MergingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
  }

  @Override
  public long prepareSource() throws IOException {
    long durationMs = C.TIME_UNSET;
    for (MediaSource source : mediaSources) {
      long sourceMs = source.prepareSource();
      if (sourceMs != C.TIME_UNSET) {
        durationMs = durationMs == C.TIME_UNSET ? sourceMs : Math.min(durationMs, sourceMs);
      }
    }
    return durationMs;
  }
}
