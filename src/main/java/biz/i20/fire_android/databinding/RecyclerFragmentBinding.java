/*
 * Holds the views of a list screen: a RecyclerView inside a root ConstraintLayout, empty, absolute
 * and plain containers, and an overlay. It also holds three included bindings, for the header, the
 * loading indicator and the content switcher, plus a BroadcastOnlineFragment slot for binding
 * expressions. A subclass fills every field once through the protected constructor.
 */
package biz.i20.fire_android.databinding;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import biz.i20.fire_android.broadcast.online.BroadcastOnlineFragment;

public abstract class RecyclerFragmentBinding extends ViewDataBinding {
  /**
   * Null until the subclass's setViewModel stores a fragment.
   */
  protected BroadcastOnlineFragment mViewModel;

  public final FrameLayout container;

  /**
   * header, loading and contentSwitcher are nested bindings rather than views; their views are
   * reached through those bindings' own fields.
   */
  public final HeaderBinding header;

  public final FrameLayout emptyContainer;

  public final AbsoluteLayout absoluteContainer;

  public final View overlay;

  public final LoadingBinding loading;

  public final RecyclerView recyclerView;

  public final ConstraintLayout rootContainer;

  public final ContentSwitcherBinding contentSwitcher;

  protected RecyclerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, HeaderBinding header, FrameLayout emptyContainer,
      AbsoluteLayout absoluteContainer, View overlay, LoadingBinding loading,
      RecyclerView recyclerView, ConstraintLayout rootContainer,
      ContentSwitcherBinding contentSwitcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.header = header;
    this.emptyContainer = emptyContainer;
    this.absoluteContainer = absoluteContainer;
    this.overlay = overlay;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.contentSwitcher = contentSwitcher;
  }

  public abstract void setViewModel(BroadcastOnlineFragment viewModel);
}
