// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** A surface for the video with the controller laid over it; holds the player it shows. */
public class PlayerView extends FrameLayout {
  private final SurfaceView surfaceView;
  private final PlayerControlView controller;
  private SimpleExoPlayer player;
  private boolean useController = true;

  public PlayerView(Context context) {
    this(context, null);
  }

  /**
   * The attributes go only to the frame layout. ExoPlayer's view reads its own attributes, such as
   * use_controller, and adds shutter, subtitle and buffering views that this stub lacks.
   */
  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceView = new SurfaceView(context);
    addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    controller = new PlayerControlView(context);
    addView(controller, new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setPlayer(SimpleExoPlayer player) {
    if (this.player == player) {
      return;
    }
    if (player != null) {
      player.setVideoSurfaceView(surfaceView);
    }
    this.player = player;
    controller.setPlayer(useController ? player : null);
  }

  public View getVideoSurfaceView() {
    return surfaceView;
  }

  public boolean getUseController() {
    return useController;
  }

  public void setUseController(boolean useController) {
    this.useController = useController;
    controller.setPlayer(useController ? player : null);
    controller.setVisibility(useController ? View.VISIBLE : View.GONE);
  }

  public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
    controller.setVisibilityListener(listener);
  }
}
