// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2;

import android.content.Context;

/** A video renderer, then an audio renderer; extension renderers are never present here. */
public class DefaultRenderersFactory implements RenderersFactory {
  public static final int EXTENSION_RENDERER_MODE_OFF = 0;
  public static final int EXTENSION_RENDERER_MODE_ON = 1;
  public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

  private int extensionRendererMode = EXTENSION_RENDERER_MODE_OFF;

  public DefaultRenderersFactory(Context context) {}

  public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
    this.extensionRendererMode = extensionRendererMode;
    return this;
  }

  @Override
  public int[] getRendererTypes() {
    return new int[] {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO};
  }
}
