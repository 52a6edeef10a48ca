// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
  public DefaultDataSourceFactory(
      Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {}
}
