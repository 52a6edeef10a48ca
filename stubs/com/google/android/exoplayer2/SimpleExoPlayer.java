// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays no frames: it keeps the playback state (idle, buffering, ready, ended), the play-when-ready
 * flag and a position that advances with the clock while ready and playing, and reports changes to
 * its listeners on the looper it was made on. Preparing a source checks it (a missing local file
 * fails) and takes its duration where the source knows it (clipped sources).
 */
public class SimpleExoPlayer implements Player {
  private final int[] rendererTypes;
  private final Handler handler;
  private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
  private final Runnable endCheck = this::checkEnded;

  private MediaSource mediaSource;
  private SurfaceView surfaceView;
  private int state = STATE_IDLE;
  private boolean playWhenReady;
  private long durationMs = C.TIME_UNSET;
  private long basePositionMs;
  private long baseRealtimeMs;

  /**
   * Context and track selector are ignored, and the renderers are only recorded as track types;
   * the ExoPlayer library builds real renderers from the factory and uses the track selector to
   * choose tracks, which this stub never does.
   */
  SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector) {
    this.rendererTypes = renderersFactory.getRendererTypes();
    Looper looper = Looper.myLooper();
    this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
  }

  public void addListener(Player.EventListener listener) {
    listeners.addIfAbsent(listener);
  }

  public void removeListener(Player.EventListener listener) {
    listeners.remove(listener);
  }

  public int getRendererType(int index) {
    return rendererTypes[index];
  }

  /**
   * The view is only stored; ExoPlayer attaches the view's surface and renders video frames to it,
   * while this stub draws nothing there.
   */
  public void setVideoSurfaceView(SurfaceView surfaceView) {
    this.surfaceView = surfaceView;
  }

  public void prepare(MediaSource source) {
    handler.removeCallbacksAndMessages(null);
    mediaSource = source;
    durationMs = C.TIME_UNSET;
    basePositionMs = 0;
    baseRealtimeMs = SystemClock.elapsedRealtime();
    setState(STATE_BUFFERING);
    handler.post(() -> load(source));
  }

  /** Prepares the last source again after an error left the player idle. */
  public void retry() {
    if (state == STATE_IDLE && mediaSource != null) {
      prepare(mediaSource);
    }
  }

  private void load(MediaSource source) {
    if (source != mediaSource) {
      return;
    }
    try {
      durationMs = source.prepareSource();
    } catch (IOException e) {
      state = STATE_IDLE;
      ExoPlaybackException error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e);
      for (Player.EventListener listener : listeners) {
        listener.onPlayerError(error);
      }
      notifyState();
      return;
    }
    basePositionMs = 0;
    baseRealtimeMs = SystemClock.elapsedRealtime();
    setState(STATE_READY);
    scheduleEndCheck();
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) {
      return;
    }
    basePositionMs = getCurrentPosition();
    baseRealtimeMs = SystemClock.elapsedRealtime();
    this.playWhenReady = playWhenReady;
    notifyState();
    scheduleEndCheck();
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public void seekTo(long positionMs) {
    long position = Math.max(positionMs, 0);
    if (durationMs != C.TIME_UNSET) {
      position = Math.min(position, durationMs);
    }
    basePositionMs = position;
    baseRealtimeMs = SystemClock.elapsedRealtime();
    if (state == STATE_ENDED && (durationMs == C.TIME_UNSET || position < durationMs)) {
      setState(STATE_READY);
    }
    scheduleEndCheck();
  }

  public long getCurrentPosition() {
    long position = basePositionMs;
    if (state == STATE_READY && playWhenReady) {
      position += SystemClock.elapsedRealtime() - baseRealtimeMs;
    }
    return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
  }

  public long getDuration() {
    return durationMs;
  }

  public void release() {
    handler.removeCallbacksAndMessages(null);
    listeners.clear();
    mediaSource = null;
    surfaceView = null;
    state = STATE_IDLE;
  }

  private void scheduleEndCheck() {
    handler.removeCallbacks(endCheck);
    if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
      handler.postDelayed(endCheck, Math.max(durationMs - getCurrentPosition(), 0));
    }
  }

  private void checkEnded() {
    if (state == STATE_READY && durationMs != C.TIME_UNSET && getCurrentPosition() >= durationMs) {
      basePositionMs = durationMs;
      setState(STATE_ENDED);
    } else {
      scheduleEndCheck();
    }
  }

  private void setState(int newState) {
    if (state != newState) {
      state = newState;
      notifyState();
    }
  }

  private void notifyState() {
    for (Player.EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, state);
    }
  }
}
