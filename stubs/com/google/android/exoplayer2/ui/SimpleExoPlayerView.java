// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

/** The older name of {@link PlayerView}. */
public final class SimpleExoPlayerView extends PlayerView {
  public SimpleExoPlayerView(Context context) {
    super(context);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
