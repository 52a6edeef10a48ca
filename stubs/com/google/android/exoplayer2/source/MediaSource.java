// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
  /** Checks that the media can be reached; returns its duration in ms, or C.TIME_UNSET. */
  long prepareSource() throws IOException;
}
