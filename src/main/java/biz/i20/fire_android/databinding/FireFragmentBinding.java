/*
 * Gives typed access to the live broadcast screen's views as final fields, each set once by the
 * protected constructor. These are the start and stop buttons, the title text, the fire button
 * with its ripple and emoji animation layers, the fire counter, the comment containers, the
 * overlays and an included content switcher binding. The BroadcastLiveFragment kept in mViewModel
 * is what the subclass reads for the title text and calls for the start, stop and end actions.
 */
package biz.i20.fire_android.databinding;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.broadcast.live.BroadcastLiveFragment;
import biz.i20.fire_android.widget.circleanimationshadow.CircleAnimationBackground;
import biz.i20.fire_android.widget.ripplebackground.RippleBackground;

public abstract class FireFragmentBinding extends ViewDataBinding {
  /**
   * Null until setViewModel is called; the implementation's click handlers and title binding skip
   * their work while it is null.
   */
  protected BroadcastLiveFragment mViewModel;

  public final FrameLayout additionalItemContainer;

  public final AbsoluteLayout animationContainer;

  public final ConstraintLayout buttonContainer;

  public final FrameLayout buttonContainerContainer;

  public final ImageView startButton;

  public final FrameLayout commentContainer;

  public final LinearLayout commentEmojiContainer;

  public final View disableButtonOverlay;

  public final TextView titleView;

  public final LinearLayout fireAmountContainer;

  public final ImageView fireAmountTail;

  public final ImageView fireButton;

  public final TextView fireCounter;

  public final View focusableOverlay;

  public final ImageView stopButton;

  public final RippleBackground rippleIdle;

  public final FrameLayout ripplePush;

  public final CircleAnimationBackground rippleShowEmoji;

  /**
   * This is the layout's root view, and the implementation attaches the endLive click to it.
   */
  public final RelativeLayout endLiveContainer;

  /**
   * This is an included layout's binding rather than a view; the implementation invalidates it,
   * checks it for pending work and executes it together with its own bindings.
   */
  public final ContentSwitcherBinding contentSwitcher;

  public final View toolbarContainer;

  protected FireFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout additionalItemContainer, AbsoluteLayout animationContainer,
      ConstraintLayout buttonContainer, FrameLayout buttonContainerContainer,
      ImageView startButton, FrameLayout commentContainer, LinearLayout commentEmojiContainer,
      View disableButtonOverlay, TextView titleView, LinearLayout fireAmountContainer,
      ImageView fireAmountTail, ImageView fireButton, TextView fireCounter, View focusableOverlay,
      ImageView stopButton, RippleBackground rippleIdle, FrameLayout ripplePush,
      CircleAnimationBackground rippleShowEmoji, RelativeLayout endLiveContainer,
      ContentSwitcherBinding contentSwitcher, View toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalItemContainer = additionalItemContainer;
    this.animationContainer = animationContainer;
    this.buttonContainer = buttonContainer;
    this.buttonContainerContainer = buttonContainerContainer;
    this.startButton = startButton;
    this.commentContainer = commentContainer;
    this.commentEmojiContainer = commentEmojiContainer;
    this.disableButtonOverlay = disableButtonOverlay;
    this.titleView = titleView;
    this.fireAmountContainer = fireAmountContainer;
    this.fireAmountTail = fireAmountTail;
    this.fireButton = fireButton;
    this.fireCounter = fireCounter;
    this.focusableOverlay = focusableOverlay;
    this.stopButton = stopButton;
    this.rippleIdle = rippleIdle;
    this.ripplePush = ripplePush;
    this.rippleShowEmoji = rippleShowEmoji;
    this.endLiveContainer = endLiveContainer;
    this.contentSwitcher = contentSwitcher;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Stores the fragment and requests a rebind; passing null blanks the title and turns every click
   * action into a no-op.
   */
  public abstract void setViewModel(BroadcastLiveFragment viewModel);
}
