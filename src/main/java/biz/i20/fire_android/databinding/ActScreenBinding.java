/*
 * Holds typed references to the act screen layout's views, including the nested top bar binding,
 * plus an ActPlayerView slot that binding expressions read. A concrete subclass fills every field
 * once through the protected constructor and implements setViewModel.
 */
package biz.i20.fire_android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.feature.actscreen.ActPlayerView;

public abstract class ActScreenBinding extends ViewDataBinding {
  public final TopBarBinding topBar;

  public final FrameLayout playerContainer;

  public final ConstraintLayout videoContainer;

  public final FrameLayout controlsContainer;

  public final ConstraintLayout actControls;

  public final FrameLayout fireBarContainer;

  /**
   * Protected so that the subclass implementing setViewModel can store the ActPlayerView its
   * bindings read; it stays null until a caller sets it.
   */
  protected ActPlayerView mViewModel;

  protected ActScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopBarBinding topBar, FrameLayout playerContainer, ConstraintLayout videoContainer,
      FrameLayout controlsContainer, ConstraintLayout actControls, FrameLayout fireBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.playerContainer = playerContainer;
    this.videoContainer = videoContainer;
    this.controlsContainer = controlsContainer;
    this.actControls = actControls;
    this.fireBarContainer = fireBarContainer;
  }

  public abstract void setViewModel(ActPlayerView viewModel);
}
