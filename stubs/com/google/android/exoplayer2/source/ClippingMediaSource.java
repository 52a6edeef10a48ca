// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import java.io.IOException;

/** Plays [startUs, endUs) of another source; its duration is that span, cut to the source's own. */
public final class ClippingMediaSource implements MediaSource {
  private final MediaSource mediaSource;
  private final long startUs;
  private final long endUs;

  public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
    if (startPositionUs < 0 || endPositionUs < startPositionUs) {
      throw new IllegalArgumentException("Bad clipping: " + startPositionUs + ".." + endPositionUs);
    }
    this.mediaSource = mediaSource;
    this.startUs = startPositionUs;
    this.endUs = endPositionUs;
  }

  @Override
  public long prepareSource() throws IOException {
    long innerMs = mediaSource.prepareSource();
    long clippedMs = (endUs - startUs) / 1000;
    if (innerMs == C.TIME_UNSET) {
      return clippedMs;
    }
    return Math.max(0, Math.min(clippedMs, innerMs - startUs / 1000));
  }
}
