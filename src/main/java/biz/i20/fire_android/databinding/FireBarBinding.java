/*
 * Declares the player control bar's views as public final fields, each assigned once in the
 * protected constructor: the time labels, the fire, hide and minimize buttons, the quality label,
 * and the label and scene bars. It also keeps an ActPlayerView, which a subclass's setViewModel
 * stores and its bindings and click handlers read.
 */
package biz.i20.fire_android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.feature.actscreen.ActPlayerView;
import biz.i20.fire_android.widget.firegram.FireBar;
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer;
import biz.i20.fire_android.widget.firegram.scenebar.SceneBar;

public abstract class FireBarBinding extends ViewDataBinding {
  /**
   * Null until setViewModel runs; the implementation's isPlaying binding and click handlers check
   * for null before they use it.
   */
  protected ActPlayerView mViewModel;

  public final TextView currentTime;

  public final TextView duration;

  public final ImageView fireButton;

  public final ConstraintLayout fireToolsContainer;

  public final FireBar fireBar;

  public final ImageView hideButton;

  public final LabelContainer labelContainer;

  public final ImageView minimize;

  public final TextView qualityLabel;

  /**
   * Receives the label_bar_progress drawable during the implementation's full rebind.
   */
  public final SceneBar labelBarProgress;

  protected FireBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currentTime, TextView duration, ImageView fireButton,
      ConstraintLayout fireToolsContainer, FireBar fireBar, ImageView hideButton,
      LabelContainer labelContainer, ImageView minimize, TextView qualityLabel,
      SceneBar labelBarProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentTime = currentTime;
    this.duration = duration;
    this.fireButton = fireButton;
    this.fireToolsContainer = fireToolsContainer;
    this.fireBar = fireBar;
    this.hideButton = hideButton;
    this.labelContainer = labelContainer;
    this.minimize = minimize;
    this.qualityLabel = qualityLabel;
    this.labelBarProgress = labelBarProgress;
  }

  public abstract void setViewModel(ActPlayerView viewModel);
}
