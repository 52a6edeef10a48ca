// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Play and pause buttons under the ids exo_play and exo_pause (found by name in the app's
 * resources, where the ui library's ids are merged); only the one that applies is shown.
 */
public class PlayerControlView extends LinearLayout implements Player.EventListener {
  public interface VisibilityListener {
    void onVisibilityChange(int visibility);
  }

  private final ImageButton playButton;
  private final ImageButton pauseButton;
  private SimpleExoPlayer player;
  private VisibilityListener visibilityListener;

  /**
   * Only play and pause buttons are built and the view never hides itself. ExoPlayer's controller
   * also has seek, skip and time views, and it hides itself after a timeout.
   */
  public PlayerControlView(Context context) {
    super(context);
    playButton = addButton(context, "exo_play", android.R.drawable.ic_media_play);
    pauseButton = addButton(context, "exo_pause", android.R.drawable.ic_media_pause);
    playButton.setOnClickListener(v -> setPlayWhenReady(true));
    pauseButton.setOnClickListener(v -> setPlayWhenReady(false));
    updateButtons();
  }

  private ImageButton addButton(Context context, String idName, int icon) {
    ImageButton button = new ImageButton(context);
    int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
    button.setId(id != 0 ? id : View.generateViewId());
    button.setImageResource(icon);
    addView(button);
    return button;
  }

  private void setPlayWhenReady(boolean playWhenReady) {
    if (player != null) {
      player.setPlayWhenReady(playWhenReady);
    }
  }

  void setPlayer(SimpleExoPlayer player) {
    if (this.player != null) {
      this.player.removeListener(this);
    }
    this.player = player;
    if (player != null) {
      player.addListener(this);
    }
    updateButtons();
  }

  void setVisibilityListener(VisibilityListener listener) {
    this.visibilityListener = listener;
  }

  @Override
  public void setVisibility(int visibility) {
    boolean changed = getVisibility() != visibility;
    super.setVisibility(visibility);
    if (changed && visibilityListener != null) {
      visibilityListener.onVisibilityChange(visibility);
    }
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    updateButtons();
  }

  /**
   * Only play-when-ready decides which button shows, whereas ExoPlayer's controller also shows
   * play while the player is idle or ended.
   */
  private void updateButtons() {
    boolean playing = player != null && player.getPlayWhenReady();
    playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
  }
}
