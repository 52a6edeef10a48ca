// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource implements DashChunkSource {
  private DefaultDashChunkSource() {}

  public static final class Factory implements DashChunkSource.Factory {
    public Factory(DataSource.Factory dataSourceFactory) {}
  }
}
