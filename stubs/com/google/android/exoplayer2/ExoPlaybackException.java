// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2;

/** A playback failure; {@link #type} tells where it came from. */
public final class ExoPlaybackException extends Exception {
  public static final int TYPE_SOURCE = 0;
  public static final int TYPE_RENDERER = 1;
  public static final int TYPE_UNEXPECTED = 2;

  public final int type;

  ExoPlaybackException(int type, Throwable cause) {
    super(cause);
    this.type = type;
  }
}
