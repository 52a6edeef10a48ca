// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource implements SsChunkSource {
  private DefaultSsChunkSource() {}

  public static final class Factory implements SsChunkSource.Factory {
    public Factory(DataSource.Factory dataSourceFactory) {}
  }
}
