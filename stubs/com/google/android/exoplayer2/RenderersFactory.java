// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2;

/** Tells the player which renderers it has, by track type, in renderer index order. */
public interface RenderersFactory {
  int[] getRendererTypes();
}
