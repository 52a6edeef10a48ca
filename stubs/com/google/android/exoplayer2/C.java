// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2;

public final class C {
  public static final long TIME_UNSET = Long.MIN_VALUE + 1;
  public static final int TYPE_DASH = 0;
  public static final int TYPE_SS = 1;
  public static final int TYPE_HLS = 2;
  public static final int TYPE_OTHER = 3;
  public static final int TRACK_TYPE_AUDIO = 1;
  public static final int TRACK_TYPE_VIDEO = 2;

  private C() {}
}
